/*
 * Pages can be changed only in code, because the pager never acts on a touch.
 */
package com.talviren.ttzclib.module.gamek3.widge

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * A ViewPager that ignores swipes: its pages change only through currentItem.
 */
class NoTouchViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean = false

    /**
     * Returning false here lets touches go on to the page's own child views instead of being taken
     * for a swipe.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false
}
