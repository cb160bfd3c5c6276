/*
 * Adds setColor to the platform TextClock; it takes a color resource id and resolves it against
 * the view's context.
 */
package com.ixrivex.cheese.photo

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

class TextClock @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : android.widget.TextClock(context, attrs) {

    fun setColor(colorRes: Int) {
        setTextColor(ContextCompat.getColor(context, colorRes))
    }
}
