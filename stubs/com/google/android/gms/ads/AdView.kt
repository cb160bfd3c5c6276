// Stand-in for Google Mobile Ads' banner view (not served here): with no ad server a load is
// answered "no fill" on the main looper, and the view draws nothing and takes no room of its own.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var adSize: AdSize? = null

    var adUnitId: String? = null

    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) {
        NoFill.answer(adUnitId) { adListener }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // No ad is ever shown: zero unless the layout fixes the size.
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec))
    }
}
