/*
 * Stand-in of Android-PickerView (com.bigkoo.pickerview, not served here): the builder of an options picker.
 * Written from the callers: only the members they use.
 */
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class OptionsPickerBuilder(private val context: Context?, private val listener: OnOptionsSelectListener) {

    fun <T> build(): OptionsPickerView<T> = OptionsPickerView(context, listener)
}
