/*
 * The host's part for the start commands and the tests: runs the main looper until a condition
 * holds, and reads what a screen shows.
 */
package standin

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

/** Runs the paused main looper until [condition] holds or [timeoutMs] has passed; returns the condition. */
fun idleUntil(timeoutMs: Long = 5000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        if (System.currentTimeMillis() > end) return false
        Thread.sleep(20)
    }
}

/** The texts of the shown TextViews (buttons and edits included) below [view], in layout order. */
fun visibleTexts(view: View): List<String> {
    if (!view.isShown) return emptyList()
    if (view is TextView) return listOf(view.text.toString()).filter { it.isNotBlank() }
    if (view is ViewGroup) return (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    return emptyList()
}

fun visibleTexts(activity: Activity): List<String> = visibleTexts(activity.window.decorView)
