/*
 * A dialog whose layout holds a progress bar and a percent label, both set from a byte count and
 * its total.
 */
package com.talviren.commonlib.weight.dialog

import android.app.Dialog
import android.content.Context
import android.support.annotation.StyleRes
import android.widget.ProgressBar
import android.widget.TextView
import com.talviren.commonlib.R

/**
 * Download progress dialog.
 */
class BaseDialog(context: Context, cancelable: Boolean, @StyleRes theme: Int) : Dialog(context, theme) {

    init {
        setContentView(R.layout.cl_dialog_base)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(false)
    }

    /** [current] of [total] bytes; an unknown total (0 or less) shows 0%. */
    fun setProgress(current: Long, total: Long) {
        // Integer division truncates: 512 of 2048 bytes gives 25, and 2047 of 2048 gives 99 rather
        // than 100.
        val percent = if (total > 0) (current * 100 / total).toInt() else 0
        findViewById<ProgressBar>(R.id.clDialogProgress).progress = percent
        findViewById<TextView>(R.id.clDialogProgressText).text = "$percent%"
    }
}
