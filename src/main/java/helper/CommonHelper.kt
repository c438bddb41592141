/*
 * Small helpers: formats a millisecond timestamp with a pattern in the China locale, and converts
 * dp to pixels.
 */
package helper

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CommonHelper {

    /**
     * 时间戳（毫秒）按 pattern 格式化
     */
    fun formatTime(time: Long, pattern: String): String {
        return SimpleDateFormat(pattern, Locale.CHINA).format(Date(time))
    }

    fun dip2px(context: Context, dp: Float): Int {
        // Adding 0.5 rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
