/*
 * Thin wrappers that show strings as short or long toasts through ToastUtils, and forward to logv,
 * logi and loge with an explicit receiver for the tag.
 */
package com.talviren.commonlib.util

import android.content.Context
import com.talviren.commonlib.utils.ToastUtils

fun String.showToast() {
    // Shows the text as a short toast.
    ToastUtils.showShort(this)
}

fun String.showLongToast() {
    ToastUtils.showLong(this)
}

@JvmName("toastShort")
fun showToast(msg: String?) = ToastUtils.showShort(msg ?: "")

@JvmName("toastLong")
fun showLongToast(msg: String) = ToastUtils.showLong(msg)

fun Context.toast(msg: String) = ToastUtils.showShort(msg)

fun logVerbose(obj: Any, msg: Any?, showCaller: Boolean = true) = obj.logv(msg, showCaller)

/**
 * JvmName separates this from the top-level logVerbose, which compiles to the same static
 * signature.
 */
@JvmName("logVerboseOf")
fun Any.logVerbose(msg: Any?, showCaller: Boolean = true) = logv(msg, showCaller)

/**
 * Always asks for the caller location.
 */
fun logInfo(obj: Any, msg: Any?) = obj.logi(msg)

/**
 * Unlike loge, showCaller has no default here.
 */
fun logError(obj: Any, msg: Any?, showCaller: Boolean) = obj.loge(msg, showCaller)
