/*
 * Builds a full-width, padded 16sp text row in code. setMenuClickListener binds a key to a
 * callback, and setTabText changes only the shown text.
 */
package com.ixrivex.cheese.photo.util

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.TypedValue
import android.view.ViewGroup

/**
 * One drawer entry. A tap hands the entry's key to the listener.
 */
class MenuTextView(context: Context) : AppCompatTextView(context) {

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val horizontal = dpToPx(16)
        val vertical = dpToPx(12)
        setPadding(horizontal, vertical, horizontal, vertical)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        // Ripple/highlight on touch, taken from the theme.
        val outValue = TypedValue()
        // resolveAttribute returns false when the theme lacks the attribute, and the default
        // background is then kept.
        if (context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
            setBackgroundResource(outValue.resourceId)
        }
    }

    fun setTabText(text: String?) {
        this.text = text
    }

    fun setMenuClickListener(key: String?, listener: (String?) -> Unit) {
        // Replaces any click listener set earlier. The key is captured once and may be null.
        setOnClickListener { listener(key) }
    }

    private fun dpToPx(dp: Int): Int {
        // Rounds to the nearest pixel: at density 1.5, 16dp is 16*1.5+0.5 = 24.5, which truncates
        // to 24, and 12dp gives 18.
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }
}
