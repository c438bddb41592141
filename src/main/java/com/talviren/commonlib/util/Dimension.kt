/*
 * Converts dp to pixels with the system display density, truncating toward zero, so density 2.75
 * and 10 dp give 27 px.
 */
package com.talviren.commonlib.util

import android.content.res.Resources
import android.util.Log

/**
 * dp转换成px
 */
fun dpToPx(dp: Int): Int {
    return (Resources.getSystem().displayMetrics.density * dp).toInt()
}

/**
 * dp转换成px
 */
fun dpToPx(dp: Float): Int {
    return (Resources.getSystem().displayMetrics.density * dp).toInt()
}

fun logError(msg: String) {
    Log.e("======", msg)
}

/**
 * JvmName keeps this apart from dpToPx(Int), which has the same JVM signature.
 */
@JvmName("intDpToPx")
fun Int.dpToPx(): Int = dpToPx(this)

val Int.dpToPx: Int get() = dpToPx(this)
