package com.ixrivex.cheese.photo.firstscreen

import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater

import com.ixrivex.cheese.photo.util.SwipeBackLayout

/**
 * Puts the layout given to setContentView inside a SwipeBackLayout, so dragging the screen away
 * from dragEdge finishes the activity.
 */
open class SwipeDownActivity : AppCompatActivity() {

    private val swipeBackLayout by lazy { SwipeBackLayout(this) }

    var dragEdge: SwipeBackLayout.DragEdge
        get() = swipeBackLayout.dragEdge
        set(value) {
            swipeBackLayout.dragEdge = value
        }

    override fun setContentView(layoutResID: Int) {
        // Inflated against the SwipeBackLayout so the root's layout_* attributes are kept.
        val content = LayoutInflater.from(this).inflate(layoutResID, swipeBackLayout, false)
        swipeBackLayout.removeAllViews()
        swipeBackLayout.addView(content)
        super.setContentView(swipeBackLayout)
    }
}
