/*
 * Lets the user drag this layout's content vertically and keeps it moving after release, by a
 * distance proportional to the last finger speed. dispatchTouchEvent drops gestures that start
 * outside the first child. onTouchEvent moves the content during a drag, reports short taps to
 * listener and starts a Scroller on release. computeScroll then advances that Scroller each frame.
 * Both onTouchEvent and computeScroll clamp the offset to the same band, bounded by -topLimit and
 * by how much shorter the first child is than the layout.
 */
package com.talviren.ssczlib.module.game.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.Scroller
import kotlin.math.sqrt

/**
 * 可滑动RelativeLayout
 */
class CusScrollerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Negated scrollY, taken at touch down, at release and on each animation frame.
     */
    var mStartY = 0f
    private val scrollerLazy = lazy {
        Scroller(context).apply {
            setFriction(5f)
        }
    }
    private var deltaY = 0f
    private var touchStartY = 0f
    private var isDragging = false
    private var lastY = 0f
    private var lastTime = 0L
    //true表示滑动后手指往上了，false为相反
    private var movingUp = false
    /**
     * Finger speed in pixels per millisecond between the last two move events; positive while the
     * finger moves down.
     */
    private var velocity = 0f
    private var duration = 1500
    private var downX = 0f
    private var downY = 0f
    private var topLimit = 0
    private var lastScrollY = 0

    /**
     * 防止未点击第一个子View（点击无效区域）而触发CusScrollerView的tap事件
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (!isPointInView(getChildAt(0), ev.rawX.toInt(), ev.rawY.toInt())) {
                // Returning false for a down outside the first child, or when there is no child,
                // means this view gets no further events of that gesture.
                return false
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                isDragging = true
                touchStartY = event.y
                deltaY = event.getY() - touchStartY
                // A new gesture starts with no velocity, so a tap does not fling.
                velocity = 0f
                if (!scrollerLazy.value.isFinished) {
                    scrollerLazy.value.abortAnimation()
                }
                downX = event.x
                downY = event.y

                mStartY = -scrollY.toFloat()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Fling distance is the negated speed times 300 ms: a release at 2 px/ms downward
                // gives -600 over 1500 ms.
                val calculateDistance = -(velocity * duration * 0.2).toFloat()
                mStartY = -scrollY.toFloat()
                isDragging = false
                lastScrollY = scrollY
                startAutoScroll(calculateDistance.toInt(), duration)
            }
            MotionEvent.ACTION_MOVE -> {
                deltaY = event.getY() - touchStartY
                // The target is the scroll at touch down minus finger travel. With topLimit 0, a
                // 1000 px layout and a 400 px child, dragging down 100 px from 0 gives -100.
                // Dragging up stops at 0, and dragging down stops at -600.
                if (-mStartY - deltaY >= -topLimit) {
                    scrollTo(0, -topLimit)
                } else if (Math.abs(-mStartY - deltaY) >= height - getChildAt(0).height) {
                    scrollTo(0, -(height - getChildAt(0).height))
                } else {
                    scrollTo(0, (-mStartY - deltaY).toInt())
                }

                val y2 = event.y
                val time = System.currentTimeMillis()
                velocity = (y2 - lastY) / (time - lastTime)
                movingUp = y2 <= lastY
                lastY = y2
                lastTime = time
            }
        }
        if (event.action == MotionEvent.ACTION_UP) {
            if (isPointInView(getChildAt(0), event.rawX.toInt(), event.rawY.toInt())) {
                // A release inside the first child within 15 px of its down point is a tap.
                if (distance(downX, downY, event.x, event.y) <= 15) {
                    listener?.onTap()
                }
            }
        }
        return true
    }

    override fun computeScroll() {
        super.computeScroll()

        // While the Scroller runs, crossing either limit stops it and snaps onto that limit;
        // otherwise the view follows it.
        if (scrollerLazy.value.computeScrollOffset()) {
            mStartY = -scrollerLazy.value.currY.toFloat()
            if (scrollY >= -topLimit) {
                if (!scrollerLazy.value.isFinished) {
                    scrollerLazy.value.abortAnimation()
                    scrollTo(0, -topLimit)
                }
            } else if (Math.abs(scrollY) >= height - getChildAt(0).height) {
                if (!scrollerLazy.value.isFinished) {
                    scrollerLazy.value.abortAnimation()
                    scrollTo(0, getChildAt(0).height - height)
                }
            } else {
                scrollTo(scrollerLazy.value.currX, scrollerLazy.value.currY)
            }
            postInvalidate()
        }
    }

    private fun startAutoScroll(dy: Int, duration: Int) {
        /**
         * startX：开始滚动的x坐标
         * startY：开始滚动的y坐标
         * dx：要滚动的x方向的距离
         * dy：要滚动的Y方向的距离
         * duration：滚动的时间，单位ms
         */
        scrollerLazy.value.startScroll(0, scrollY, 0, dy, duration)
        invalidate()
    }

    private fun isPointInView(view: View?, x: Int, y: Int): Boolean {

        if (view == null) {
            return false
        }

        // Screen coordinates, to match the rawX/rawY callers pass; edges count as inside.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left: Int = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight

        return !(top > y || bottom < y) && !(left > x || right < x)
    }

    private fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val x = x1 - x2
        val y = y1 - y2
        return sqrt((x*x + y*y).toDouble()).toFloat()
    }

    var listener : OnTapListener? = null
    interface OnTapListener {
        fun onTap()
    }

    companion object

}
