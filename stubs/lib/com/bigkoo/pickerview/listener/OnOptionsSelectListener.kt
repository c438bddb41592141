/*
 * Stand-in of Android-PickerView (com.bigkoo.pickerview, not served here): the listener its callers implement.
 * Written from the callers: only the members they use.
 */
package com.bigkoo.pickerview.listener

import android.view.View

fun interface OnOptionsSelectListener {
    /** A single-column picker reports its pick as [options1]; [options2]/[options3] are 0, [v] is null. */
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
}
