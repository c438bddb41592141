/*
 * Logging extensions on any object tag each message with the receiver's class name, prefix a bar,
 * and can add the caller's file and line. DEBUG is false, so nothing is printed, and each function
 * returns its receiver so calls can be chained.
 */
package com.talviren.commonlib.util

import android.util.Log

/**
 * 是否为 Debug模式
 */
private val DEBUG = false

/**
 * Anonymous classes have an empty simple name and so give an empty tag.
 */
private val Any.TAG get() = this::class.java.simpleName

fun Any.loge(any: Any?, showCaller: Boolean = true): Any {
    return apply {
        if (DEBUG)
            Log.e(TAG, "\u2502 --> " + (if (showCaller) callerLocation("loge") else "") + any.toString())
    }
}

fun Any.logi(any: Any?, showCaller: Boolean = true): Any {
    return apply {
        if (DEBUG)
            Log.i(TAG, "\u2502 --> " + (if (showCaller) callerLocation("logi") else "") + any.toString())
    }
}

fun Any.logv(any: Any?, showCaller: Boolean = true): Any {
    return apply {
        if (DEBUG)
            Log.v(TAG, "\u2502 --> " + (if (showCaller) callerLocation("logv") else "") + any.toString())
    }
}

private fun callerLocation(methodName: String): String {
    val stackTrace = Thread.currentThread().stackTrace
    // Finds the first frame named after the log function and reports the frame two above it, so a
    // match at index 3 reports index 5.
    val index = stackTrace.indexOfFirst { methodName == it.methodName }
    return stackTrace.run {
        if (index != -1) {
            val caller = get(index + 2)
            "(${caller.fileName}:${caller.lineNumber})"
        } else {
            ""
        }
    }
}
