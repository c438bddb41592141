/*
 * Context extensions for screen height, showing and hiding the soft keyboard, reading string
 * meta-data from the app manifest and resolving colour resources, plus a plain function for Java
 * callers.
 */
package com.talviren.commonlib.util

import android.content.Context
import android.content.pm.PackageManager
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

/**
 * 获取屏幕高度
 */
fun Context.getScreenHeight(): Int {
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager;
    val outMetrics = DisplayMetrics();
    windowManager.defaultDisplay.getMetrics(outMetrics);
    return outMetrics.heightPixels
}

/**
 * 隐藏键盘
 */
fun Context.hideKeyboard(view: View) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let {
        // Hiding is skipped when the manager isn't active, and HIDE_NOT_ALWAYS hides the keyboard
        // unless it was shown with SHOW_FORCED.
        if (it.isActive)
            it.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

/**
 * Flags of 0 ask for the keyboard without forcing it, and a missing service is ignored by the safe
 * cast.
 */
fun Context.showKeyboard(view: View) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(view,0)
}

fun Context.getMetaData(key: String): String {
    // An empty key returns an empty string without asking the package manager.
    if (TextUtils.isEmpty(key)) {
        return ""
    }

    val ai = this.packageManager?.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA)
    // A missing bundle or key, or a value that isn't a string, yields an empty string.
    return ai?.metaData?.getString(key) ?: ""
}

fun Context.getColorCompat(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

/**
 * JvmName gives Java callers colorOf so this doesn't clash with the extension, which compiles to
 * the same static signature.
 */
@JvmName("colorOf")
fun getColorCompat(context: Context, @ColorRes colorRes: Int): Int = context.getColorCompat(colorRes)
