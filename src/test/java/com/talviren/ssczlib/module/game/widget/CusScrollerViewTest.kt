/*
 * Checks that a tap on CusScrollerView after a drag starts no scroll of its own. The view holds
 * one 100 by 100 child and receives a drag from y 50 to 90 with a release, then a tap at y 50.
 * scrollY is read between the tap's down and up. It must be unchanged after two seconds of looper
 * time and a computeScroll.
 */
package com.talviren.ssczlib.module.game.widget

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CusScrollerViewTest {

    @Test
    fun aTapAfterADragDoesNotFling() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = CusScrollerView(activity).apply { addView(View(activity), RelativeLayout.LayoutParams(100, 100)) }
        activity.setContentView(view)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        // Sends one event at x 50 straight to onTouchEvent and advances the main looper 10 ms, so
        // successive events get distinct times.
        fun touch(action: Int, y: Float) {
            view.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 50f, y, 0))
            looper.idleFor(Duration.ofMillis(10))
        }
        touch(MotionEvent.ACTION_DOWN, 50f)
        touch(MotionEvent.ACTION_MOVE, 50f)
        // A 40 px move in about 10 ms forms the drag whose release may fling.
        touch(MotionEvent.ACTION_MOVE, 90f)
        touch(MotionEvent.ACTION_UP, 90f)
        // a tap stops the fling and starts none of its own
        touch(MotionEvent.ACTION_DOWN, 50f)
        // Read after the down, which ends any fling from the drag, so only motion started by the
        // tap's up could change it.
        val y = view.scrollY
        touch(MotionEvent.ACTION_UP, 50f)
        looper.idleFor(Duration.ofSeconds(2))
        // Runs one more scroller step in case scrolling only advances from draws.
        view.computeScroll()
        assertEquals(y, view.scrollY)
    }
}
