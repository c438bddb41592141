package com.talviren.commonlib.weight.recycler.holder

import android.view.View
import com.talviren.commonlib.weight.recycler.multitype.BaseItemHolder

/**
 * Row holder of a multi-type list that fills its row in bindData.
 */
abstract class BaseHolder<T>(itemView: View) : BaseItemHolder<T>(itemView)
