/*
 * Lets the user drag the first child of a LinearLayout around inside it by scrolling the layout's
 * content, and reports a short tap on that child. dispatchTouchEvent drops any gesture whose
 * ACTION_DOWN lands outside the child. onTouchEvent turns finger offsets into a clamped scrollTo.
 * ACTION_UP or ACTION_CANCEL saves the resulting offset in mStartX/mStartY so the next drag
 * continues from it. While mScroller is running, computeScroll applies the same vertical bounds.
 */
package com.library.asus.ademo.dragableview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Scroller
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Dragable LinearLayout支持拖拽效果
 */

class DragView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Negated scrollX and scrollY saved at the end of the last gesture; a value of 40 means the
     * child sits 40 px right of or below its start.
     */
    var mStartX: Float = 0f
    var mStartY: Float = 0f
    var diffy: Float = 0f
    var diffx: Float = 0f
    /**
     * Finger position at ACTION_DOWN, the origin from which diffx and diffy are measured.
     */
    var thisStartY: Float = 0f
    var thisStartX: Float = 0f
    var touching: Boolean = false
    var lastTouchY: Float = 0f
    var lastTouchYTime: Long = 0
    var up: Boolean = false
    var v: Float = 0f
    var touchDownX = 0f
    var touchDownY = 0f
    var lastScrollY = 0
    /**
     * Built on first use; a friction of 5 is far above the platform's default scroll friction, so
     * any fling slows down very quickly.
     */
    private val mScroller by lazy {
        val scroller = Scroller(context)
        scroller.setFriction(5f)
        scroller
    }
    interface  OnTapListener{
        fun onTap()
    }
    var listener:OnTapListener? = null
    private var enabled = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev)
    }
    /**
     * Largest distance in pixels between the down and up points that still counts as a tap.
     */
    val DIS = 15

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Returning false on ACTION_DOWN means the layout gets no further events of that gesture,
        // so touches beside the child neither drag nor tap.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            //如果点击在非子控件的区域则直接返回false
            if (!isTouchOnView(getChildAt(0), ev.rawX.toInt(), ev.rawY.toInt())) return false
        }
        return super.dispatchTouchEvent(ev)
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {

        val action = event.action
        log("CusScrollerView onTouchEvent $action ")
        when(action){

            MotionEvent.ACTION_DOWN ->{
                touching = true
                thisStartY = event.y
                thisStartX = event.x
                if (!mScroller.isFinished) {
                    mScroller.abortAnimation()
                }
                touchDownX = event.x
                touchDownY = event.y
            }
            MotionEvent.ACTION_MOVE ->{

                log("ACTION_MOVE onTouchEvent $action ")
                diffy = event.y - thisStartY
                diffx = event.x - thisStartX
                // 将滚动位置限制在子控件范围内
                val targetY: Int
                // Scroll offsets are the negated child position, so targetY is kept in [-(height -
                // child height), 0]: with mStartY 40, a 30 px drag down and 100 px of spare
                // height, the value is -70, so the child sits 70 px lower.
                if (-mStartY - diffy >= 0) {
                    targetY = 0
                }else{
                    if (abs(-mStartY - diffy)>=height-getChildAt(0).height){
                        targetY = -(height - getChildAt(0).height)
                    }else{
                        targetY = (-mStartY - diffy).toInt()
                    }
                }
                // The same bound applies horizontally; values between the two limits pass through
                // unchanged.
                var targetX = (-mStartX - diffx).toInt()
                if (targetX >= 0) {
                    targetX = 0
                }else{
                    if (abs(targetX)>=width-getChildAt(0).width){
                        targetX = -(width - getChildAt(0).width)
                    }
                }

                scrollTo(targetX, targetY)



            }
            MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL ->{
                // Saving the final offset here lets the next drag start from the current position
                // instead of jumping back.
                mStartX = -scrollX.toFloat()
                mStartY = -scrollY.toFloat()
                lastScrollY = scrollY
                touching = false

            }
        }

        // A tap needs the up point to be on the child and at most DIS px from the down point.
        if(action == MotionEvent.ACTION_UP){
            if (isTouchOnView(getChildAt(0), event.rawX.toInt(), event.rawY.toInt())) {
                if (distance(touchDownX, touchDownY, event.x, event.y) <= DIS) {
                    listener?.onTap()
                }
            }
        }


        // Consuming every event keeps MOVE and UP events of the gesture coming to this view.
        return true
    }

    fun log(string: String){
        Log.e("=======", string)
    }

    override fun computeScroll() {
        super.computeScroll()
        //判断Scroller是否执行完毕
        if (mScroller.computeScrollOffset()) {

            // Runs only while mScroller has an unfinished animation. mStartY follows it, so a
            // later drag starts from the animated position. Once the current scrollY has reached
            // either limit, the scroller is stopped and the view snaps to that bound; otherwise
            // the view follows the scroller.
            mStartY = -mScroller.currY.toFloat()
            if (scrollY >= 0) {
                if (!mScroller.isFinished) {
                    mScroller.abortAnimation()
                    scrollTo(0, 0)
                }
            } else {
                if (abs(scrollY)>=height-getChildAt(0).height){
                    if (!mScroller.isFinished) {
                        mScroller.abortAnimation()
                        scrollTo(0, getChildAt(0).height-height)
                    }
                }else{
                    scrollTo(mScroller.currX, mScroller.currY)
                }
            }
            //通知View重绘-invalidate()->onDraw()->computeScroll()
            postInvalidate()
        }
    }


    var time = 1500

    /**
     * 判定点击的点是否落在视图内
     * @param view 视图对象
     * @param rawX 点击的x坐标
     * @param rawY 点击的y坐标
     * @return true:点击的坐标落在视图内，false：点击的坐标在视图外
     */
    private fun isTouchOnView(view: View?, rawX: Int, rawY: Int): Boolean {
        // Uses screen coordinates and the measured size, with edges inclusive; a missing child
        // yields false.
        if (view == null) return false
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        //获取在整个屏幕内的绝对坐标
        val top = location[1]
        val bottom = top + view.measuredHeight
        val left = location[0]
        val right = left + view.measuredWidth
        return if (top <= rawY && rawY <= bottom && left <= rawX && rawX <= right) {
            true
        } else false
    }

    /**
     * Straight-line distance between two points, compared against DIS for taps.
     */
    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val disX = x1 - x2
        val disY = y1 - y2
        val disqrt = disX * disX + disY * disY
        return sqrt(disqrt.toDouble()).toFloat()
    }
}
