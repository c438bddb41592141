package com.library.asus.ademo.dragableview

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DragViewsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    private val context = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** A 300px container on the screen holding a 100px first child at its top left. */
    private fun <T : ViewGroup> laidOut(container: T): T {
        container.addView(View(context), ViewGroup.LayoutParams(100, 100))
        context.setContentView(container, ViewGroup.LayoutParams(300, 300))
        // Running the looper lets layout happen, so positions on the screen are real.
        shadowOf(Looper.getMainLooper()).idle()
        return container
    }

    /** A drag in the container's coordinates; the events carry screen coordinates. */
    private fun ViewGroup.drag(fromX: Float, fromY: Float, toX: Float, toY: Float) {
        // The container's offset on the screen turns its coordinates into screen coordinates.
        val at = IntArray(2).also { getLocationOnScreen(it) }
        val t = SystemClock.uptimeMillis()
        // All three events share downTime t, so they form one gesture.
        listOf(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX + at[0], fromY + at[1], 0),
                MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX + at[0], toY + at[1], 0),
                MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX + at[0], toY + at[1], 0)).forEach { dispatchTouchEvent(it) }
    }

    /** The child follows each drag from where the last one left it; a tap on it calls onTap. */
    private fun checkDragsAndTap(container: ViewGroup, taps: () -> Int) {
        container.drag(50f, 50f, 150f, 130f)
        // Moving by (100, 80) moves the child by scrolling the container the other way, which
        // gives negative scroll values.
        assertEquals(listOf(-100, -80), listOf(container.scrollX, container.scrollY))
        // Starts where the child now sits and moves by (50, 70), for a total of (150, 150).
        container.drag(150f, 130f, 200f, 200f)
        assertEquals(listOf(-150, -150), listOf(container.scrollX, container.scrollY))
        // Past the container's edge the child stops at it.
        container.drag(200f, 200f, 900f, 900f)
        // The 300px container minus the 100px child leaves 200 as the farthest position.
        assertEquals(listOf(-200, -200), listOf(container.scrollX, container.scrollY))
        // (250, 250) lies on the child, which now spans 200 to 300. A 5px move still counts as a
        // tap.
        container.drag(250f, 250f, 255f, 252f)
        assertEquals(1, taps())
    }

    @Test
    fun dragView2() {
        var taps = 0
        val view = laidOut(DragView2(context)).apply { listener = object : DragView2.OnTapListener { override fun onTap() { taps++ } } }
        // Both drag classes must pass the same checks.
        checkDragsAndTap(view) { taps }
    }

    @Test
    fun dragableView() {
        var taps = 0
        val view = laidOut(DragableView(context)).apply { listener = object : DragableView.OnTapListener { override fun onTap() { taps++ } } }
        checkDragsAndTap(view) { taps }
    }
}
