package com.talviren.commonlib.weight.recycler.multitype

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Row holder of a multi-type list. Subclasses fill the row in convert or, under the other name,
 * bindData.
 */
abstract class BaseItemHolder<out T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun convert(holder: RecyclerView.ViewHolder, t: @UnsafeVariance T, position: Int) = bindData(holder, t, position)

    open fun bindData(holder: RecyclerView.ViewHolder, t: @UnsafeVariance T, position: Int) {}
}

/** The same holder under the name the ttzclib lists use. */
typealias ViewHolder<T> = BaseItemHolder<T>
