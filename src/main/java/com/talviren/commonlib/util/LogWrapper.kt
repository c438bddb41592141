package com.talviren.commonlib.util

import com.talviren.commonlib.utils.ToastUtils

fun String.logDebug() {
    // Shows the text as a short toast instead of writing it to the log.
    ToastUtils.showShort(this)
}

fun String.logWarning() {
    // Shows the text as a long toast.
    ToastUtils.showLong(this)
}
