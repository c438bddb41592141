/*
 * A RelativeLayout that claims every touch gesture for itself, so none of its children receive
 * touch events.
 */
package com.talviren.ssczlib.module.game.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

/**
 * 拦截子View的触摸事件
 */
class CusRelativeLayout : RelativeLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // Intercepting from the down event on sends the whole gesture to this layout's own
        // onTouchEvent instead of any child.
        return true
    }
}
