/*
 * View helpers that wrap click and long-click listeners in Kotlin lambdas and switch visibility.
 */
package com.talviren.commonlib.util

import android.view.View

fun View.setOnClick(function: (view: View) -> Unit) {
    setOnClickListener { function(it) }
}

/**
 * The lambda's Boolean is the listener's result, telling Android whether the long click was
 * consumed.
 */
fun View.setOnLongClick(function: (view: View) -> Boolean) {
    setOnLongClickListener { function(it) }
}

fun View.setVisible(visible: Boolean) {
    // false maps to GONE, so the view also gives up its layout space.
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}
