// Stand-in for Tmall's UltraViewPager (not served here): a plain support-library ViewPager. The
// infinite-loop flag is kept but not acted on; the app only turns it off.
package com.tmall.ultraviewpager

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

class UltraViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var infiniteLoop = false

    fun setInfiniteLoop(enable: Boolean) {
        infiniteLoop = enable
    }

    fun refresh() {
        adapter?.notifyDataSetChanged()
    }
}
