/*
 * Single-method callback telling the caller that an operation has finished.
 */
package com.talviren.ssczlib.callback

interface ResultCallback {
    fun onComplete()
}
