// Stand-in for Google Mobile Ads' full-screen ad (not served here): with no ad server a load is
// answered "no fill" on the main looper, so the ad is never loaded and show() has nothing to show.
package com.google.android.gms.ads

import android.content.Context

class InterstitialAd(context: Context) {

    var adUnitId: String? = null

    var adListener: AdListener? = null

    val isLoaded: Boolean
        get() = false

    fun loadAd(request: AdRequest) {
        NoFill.answer(adUnitId) { adListener }
    }

    fun show() {
    }
}
