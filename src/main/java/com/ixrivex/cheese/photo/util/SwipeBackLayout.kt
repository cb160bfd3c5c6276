package com.ixrivex.cheese.photo.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.support.v4.view.ViewCompat
import android.support.v4.widget.ViewDragHelper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * Holds the screen's content as its single child. The content can be dragged away from dragEdge
 * along that edge's axis; released past a third of the width (LEFT, RIGHT) or height (TOP,
 * BOTTOM) it finishes the hosting activity, short of that it slides back.
 *
 * The decision depends on the distance only, not on fling velocity, so a quick short flick does
 * not dismiss the screen.
 */
class SwipeBackLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class DragEdge { LEFT, TOP, RIGHT, BOTTOM }

    var dragEdge = DragEdge.TOP

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1.0f, DragCallback())

    // Where the content was laid out, and how far it is dragged from there. The offset is put back
    // after every layout, so a relayout during a drag (the clock ticking) doesn't snap it back.
    private var restLeft = 0
    private var restTop = 0
    private var offsetX = 0
    private var offsetY = 0

    // Set once the activity is told to finish; no further drag starts after that.
    private var finishing = false

    private val contentView: View?
        get() = if (childCount > 0) getChildAt(0) else null

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val child = contentView ?: return
        restLeft = child.left
        restTop = child.top
        child.offsetLeftAndRight(offsetX)
        child.offsetTopAndBottom(offsetY)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    private fun findActivity(): Activity? {
        var ctx: Context? = context
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        return null
    }

    private inner class DragCallback : ViewDragHelper.Callback() {

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return !finishing && child === contentView
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            return if (dragEdge == DragEdge.LEFT || dragEdge == DragEdge.RIGHT) width else 0
        }

        override fun getViewVerticalDragRange(child: View): Int {
            return if (dragEdge == DragEdge.TOP || dragEdge == DragEdge.BOTTOM) height else 0
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            return when (dragEdge) {
                DragEdge.LEFT -> left.coerceIn(restLeft, restLeft + width)
                DragEdge.RIGHT -> left.coerceIn(restLeft - width, restLeft)
                else -> restLeft
            }
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            return when (dragEdge) {
                DragEdge.TOP -> top.coerceIn(restTop, restTop + height)
                DragEdge.BOTTOM -> top.coerceIn(restTop - height, restTop)
                else -> restTop
            }
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            offsetX = left - restLeft
            offsetY = top - restTop
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // Distance moved away from the edge, and the full length of the drag axis.
            val distance: Int
            val range: Int
            when (dragEdge) {
                DragEdge.LEFT -> { distance = offsetX; range = width }
                DragEdge.RIGHT -> { distance = -offsetX; range = width }
                DragEdge.TOP -> { distance = offsetY; range = height }
                DragEdge.BOTTOM -> { distance = -offsetY; range = height }
            }

            if (range > 0 && distance > range / 3) {
                finishing = true
                // The content slides the rest of the way out while the activity finishes.
                when (dragEdge) {
                    DragEdge.LEFT -> dragHelper.settleCapturedViewAt(restLeft + width, restTop)
                    DragEdge.RIGHT -> dragHelper.settleCapturedViewAt(restLeft - width, restTop)
                    DragEdge.TOP -> dragHelper.settleCapturedViewAt(restLeft, restTop + height)
                    DragEdge.BOTTOM -> dragHelper.settleCapturedViewAt(restLeft, restTop - height)
                }
                findActivity()?.finish()
            } else {
                dragHelper.settleCapturedViewAt(restLeft, restTop)
            }
            ViewCompat.postInvalidateOnAnimation(this@SwipeBackLayout)
        }
    }
}
