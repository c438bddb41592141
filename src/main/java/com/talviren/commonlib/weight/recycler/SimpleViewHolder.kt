package com.talviren.commonlib.weight.recycler

import android.view.View
import com.talviren.commonlib.weight.delegate.core.CommonViewHolder

/**
 * Row holder of the single-type adapters: the delegate adapters' holder under the name they use.
 */
class SimpleViewHolder(itemView: View) : CommonViewHolder(itemView)
