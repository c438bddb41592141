/*
 * Lets the user drag the first child of a RelativeLayout within the layout's bounds by scrolling
 * its content, and calls listener.onTap for a short press on the child. dispatchTouchEvent refuses
 * gestures that start outside the child. onTouchEvent maps the finger's offset from its down point
 * onto a clamped scrollTo. On ACTION_UP it stores the negated scroll in startX/startY as the base
 * for the next drag. While mScroller animates, computeScroll clamps vertically the same way.
 */
package com.library.asus.ademo.dragableview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.Scroller
import kotlin.math.abs
import kotlin.math.sqrt

class DragableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):RelativeLayout(context, attrs, defStyleAttr) {


    /**
     * Negated scroll offset saved at the last ACTION_UP; the new scrollX is computed as -startX -
     * diffx.
     */
    private var startX: Float = 0f
    private var startY: Float = 0f
    var diffy: Float = 0f
    var diffx: Float = 0f
    var touching: Boolean = false
    var v: Float = 0f
    var touchDownX = 0f
    var touchDownY = 0f

    interface OnTapListener{
        fun onTap()
    }
    var listener: OnTapListener? = null

    /**
     * Created lazily with a friction of 5, so any fling decays quickly.
     */
    private val mScroller by lazy {
        val scroller = Scroller(context)
        scroller.setFriction(5f)
        scroller
    }
    /**
     * Tap tolerance in pixels between the down and up points.
     */
    private val dis = 15
    var time = 1500

    /**
     * Refusing ACTION_DOWN outside the child drops the whole gesture, so those touches neither
     * drag nor tap.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            //如果点击在非子控件的区域则直接返回false
            if (!isTouchOnView(getChildAt(0), ev.rawX.toInt(), ev.rawY.toInt())) return false
        }
        return super.dispatchTouchEvent(ev)
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        val action = event.action
        when(action){

            MotionEvent.ACTION_DOWN ->{
                touching = true
                if (!mScroller.isFinished) {
                    mScroller.abortAnimation()
                }
                touchDownX = event.x
                touchDownY = event.y
            }
            MotionEvent.ACTION_MOVE ->{
                // Offsets are measured from the down point, which is in this view's own
                // coordinates and so is unaffected by the scroll already applied.
                diffy = event.y - touchDownY
                diffx = event.x - touchDownX
                // 将滚动位置限制在子控件范围内
                var targetX = (-startX - diffx).toInt()
                // targetX stays in [-(width - child width), 0]: with startX 0, a 50 px drag right
                // and 200 px of spare width give -50, so the child shows 50 px further right.
                if (targetX >= 0) {
                    targetX = 0
                }else{
                    if (abs(targetX)>=width-getChildAt(0).width){
                        targetX = -(width - getChildAt(0).width)
                    }
                }
                val targetY: Int
                // The vertical offset gets the same bounds, using height and the child's height.
                if (-startY - diffy >= 0) {
                    targetY = 0
                }else{
                    if (abs(-startY - diffy)>=height-getChildAt(0).height){
                        targetY = -(height - getChildAt(0).height)
                    }else{
                        targetY = (-startY - diffy).toInt()
                    }
                }
                scrollTo(targetX, targetY)
            }
            // Only ACTION_UP saves the offset; after ACTION_CANCEL, startX and startY keep their
            // previous values.
            MotionEvent.ACTION_UP ->{
                // The next drag continues from where this one left the child.
                startX = -scrollX.toFloat()
                startY = -scrollY.toFloat()
            }
        }

        // A tap requires the up point to be on the child and within dis px of the down point.
        if (action == MotionEvent.ACTION_UP) {
            if (isTouchOnView(getChildAt(0), event.rawX.toInt(), event.rawY.toInt())) {
                if (distance(touchDownX, touchDownY, event.x, event.y) <= dis) {
                    listener?.onTap()
                }
            }
        }

        // Returning true keeps later events of the gesture coming to this view.
        return true
    }


    override fun computeScroll() {
        super.computeScroll()
        //判断Scroller是否执行完毕
        if (mScroller.computeScrollOffset()) {

            // startY follows the animation, so a drag started afterwards continues from it. Once
            // scrollY has passed either bound, the scroller is stopped and the view snaps to that
            // bound.
            startY = -mScroller.currY.toFloat()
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


    /**
     * 判定点击的点是否落在视图内
     * @param view 视图对象
     * @param rawX 点击的x坐标
     * @param rawY 点击的y坐标
     * @return true:点击的坐标落在视图内，false：点击的坐标在视图外
     */
    private fun isTouchOnView(view: View?, rawX: Int, rawY: Int): Boolean {
        // Edges are inclusive and use the measured size at the child's on-screen position; no
        // child gives false.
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
     * Euclidean distance, used for the tap tolerance.
     */
    private fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val disX = x1 - x2
        val disY = y1 - y2
        val disqrt = disX * disX + disY * disY
        return sqrt(disqrt.toDouble()).toFloat()
    }
}
