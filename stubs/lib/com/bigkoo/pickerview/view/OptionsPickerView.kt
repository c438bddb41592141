/*
 * Stand-in of Android-PickerView (com.bigkoo.pickerview, not served here): a single-column choice list, shown
 * as a platform single-choice dialog; a pick reports its index as options1. Only the members callers use.
 */
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.content.Context
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class OptionsPickerView<T>(private val context: Context?, private val listener: OnOptionsSelectListener) {
    private var items: List<T> = emptyList()
    private var selected = 0

    fun setPicker(items: List<T>) {
        this.items = items
    }

    fun setSelectOptions(option1: Int) {
        selected = option1
    }

    fun show() {
        val context = context ?: return
        AlertDialog.Builder(context)
                .setSingleChoiceItems(items.map { it.toString() }.toTypedArray(), selected) { dialog, which ->
                    selected = which
                    dialog.dismiss()
                    listener.onOptionsSelect(which, 0, 0, null)
                }
                .show()
    }
}
