package com.talviren.commonlib.weight.recycler

import android.support.annotation.IdRes
import android.view.View
import com.talviren.commonlib.weight.delegate.core.CommonViewHolder

/**
 * Row holder of the single-type adapters: the delegate adapters' holder under the name they use,
 * with setText3 for setText.
 */
class SimpleViewHolder(itemView: View) : CommonViewHolder(itemView) {

    fun setText3(@IdRes id: Int, text: CharSequence?) = setText(id, text)
}
