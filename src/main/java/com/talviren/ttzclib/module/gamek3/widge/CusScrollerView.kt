/*
 * A LinearLayout that lets the user drag its first child up and down, lets it keep moving briefly
 * after release, and reports short taps on it. dispatchTouchEvent turns away any gesture that does
 * not start on child 0. onTouchEvent moves the content with scrollTo while the finger is down and
 * records the finger's speed; on release it starts the Scroller. computeScroll then steps that
 * animation frame by frame and holds it inside the allowed range. scrollOffset carries the scroll
 * position from one gesture to the next.
 */
package com.talviren.ttzclib.module.gamek3.widge

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Scroller
import kotlin.math.abs
import kotlin.math.sqrt

class CusScrollerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The Scroller is built by ScrollerFactory, with friction 5, the first time mScroller is read.
     */
    private val scrollerLazy = lazy(ScrollerFactory(context))

    private val mScroller by scrollerLazy
    /**
     * Holds the negated scrollY at rest, so a drag starts from wherever the last gesture or
     * animation left the content.
     */
    private var scrollOffset = 0f
    private var enabled = true

    /**
     * The farthest, in pixels, the finger may move between DOWN and UP for the gesture to count as
     * a tap.
     */
    val DIS = 15

    var diffy = 0f

    var thisStartY = 0f
    var touching = false

    var lastTouchY = 0f
    var lastTouchYTime = 0L
    var isUp = false
    var velocity = 0f
    /**
     * Used both as the length of the release animation in ms and as a factor in how far it
     * travels.
     */
    var time = 1500

    var touchDownX = 0f
    var touchDownY = 0f
    var lastScrollY = 0

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Returning false on DOWN means this view receives none of the gesture's later events.
            if (!isPointInView(getChildAt(0), ev.rawX.toInt(), ev.rawY.toInt())) {
                return false
            }

        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        logDebug("CusScrollerView onTouchEvent ${event.action} ")
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touching = true

                thisStartY = event.y
                diffy = event.y - thisStartY
                if (!mScroller.isFinished) {
                    mScroller.abortAnimation()
                }

                touchDownX = event.x
                touchDownY = event.y
                // A gesture without a MOVE (a tap) flings nothing, not the last gesture's speed.
                velocity = 0f
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // Fling distance = last velocity (px per ms) * time * 0.2. For example, velocity = 0.5
                // and time = 1500 gives 150 px, negated to -150 so the content keeps moving the
                // way the finger went.
                val flingDistance = velocity * time * 0.2
                val dy = -flingDistance.toFloat()


                scrollOffset = -scrollY.toFloat()

                touching = false

                lastScrollY = scrollY

                animateScroll(dy.toInt(), time)

            }
            MotionEvent.ACTION_MOVE -> {
                diffy = event.y - thisStartY

                // Allowed scrollY runs from 0 down to -(height - child height). Example: height
                // 1000, child 600, scrollOffset 100 gives a range of [-400, 0]. A diffy of 50
                // gives -150; a diffy of -200 gives 100, clamped to 0; a diffy of 400 gives -500,
                // clamped to -400.
                val realDiff = if (-scrollOffset - diffy >= 0) {
                    0
                } else if (abs(-scrollOffset - diffy) >= (height - getChildAt(0).height)) {
                    -(height - getChildAt(0).height)
                } else {
                    (-scrollOffset - diffy).toInt()
                }

                scrollTo(0, realDiff)

                val y = event.y
                // This local time is the clock in ms and hides the time field. Velocity is in px
                // per ms and is positive when the finger moves down.
                val time = System.currentTimeMillis()
                velocity = (y - lastTouchY) / (time - lastTouchYTime)
                isUp = y <= lastTouchY
                lastTouchY = y
                lastTouchYTime = time


            }
        }

        if (event.action == MotionEvent.ACTION_UP) {
            // A tap needs the UP point on child 0, in screen coordinates, and no more than DIS px
            // from the DOWN point in view coordinates.
            if (isPointInView(getChildAt(0), event.rawX.toInt(), event.rawY.toInt())) {
                if (distance(touchDownX, touchDownY, event.x, event.y) <= DIS) {
                    listener?.onTap()
                }
            }
        }

        // Every event is consumed, so parents never get this view's gestures.
        return true
    }

    override fun computeScroll() {
        super.computeScroll()
        // computeScrollOffset stays true while the animation runs, and postInvalidate asks for the
        // next frame. The bounds are checked against the scrollY applied on the previous frame.
        if (mScroller.computeScrollOffset()) {
            scrollOffset = (-mScroller.currY).toFloat()

            if (scrollY >= 0) { //禁止第一个滑动超出顶部
                if (!mScroller.isFinished) {
                    mScroller.abortAnimation()
                    scrollTo(0, 0)
                }

            } else if (abs(scrollY) >= (height - getChildAt(0).height)) { //禁止最后一个超出底部
                if (!mScroller.isFinished) {
                    mScroller.abortAnimation()
                    scrollTo(0, getChildAt(0).height - height)
                }
            } else {
                scrollTo(mScroller.currX, mScroller.currY)
            }


            postInvalidate()
        }
    }

    private fun animateScroll(dy: Int, time: Int) {
        mScroller.startScroll(0, scrollY, 0, dy, time)
        invalidate()
    }

    /**
     * Compares screen coordinates against the view's measured size, and counts points on the edges
     * as inside.
     */
    private fun isPointInView(view: View?, x: Int, y: Int): Boolean {
        if (view == null) {
            return false
        }

        val location = IntArray(2)
        view.getLocationOnScreen(location)

        val viewX = location[0]
        val viewY = location[1]

        // point is inside view bounds
        return viewX <= x && viewX + view.measuredWidth >= x &&
                viewY <= y && viewY + view.measuredHeight >= y
    }

    fun logDebug(string: String) {
        Log.e("=======", string)
    }


    interface OnTapListener {
        fun onTap()
    }

    var listener: OnTapListener? = null

    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val x = (x1 - x2)
        val y = (y1 - y2)
        return sqrt(x * x + y * y)
    }

    private class ScrollerFactory(private val context: Context) : () -> Scroller {
        override fun invoke(): Scroller {
            return createScroller()
        }

        fun createScroller(): Scroller {
            return Scroller(context).apply {
                setFriction(5F)
            }
        }
    }
}
