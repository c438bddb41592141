/*
 * Makes the delegate adapter a one-layout adapter: a single delegate takes every item and forwards
 * layout and binding to the subclass.
 */
package com.talviren.commonlib.weight.delegate

import android.content.Context
import com.talviren.commonlib.weight.delegate.core.CommonViewHolder
import com.talviren.commonlib.weight.delegate.core.ItemViewDelegate

/**
 * Single-layout adapter: initEmptyView names the row layout, convert (or bindItem) fills a row.
 */
abstract class DelegateAdapter<T>(context: Context, data: List<T>) : BaseRecyclerAdapter<T>(context, data) {

    init {
        // As the only delegate, and one that matches every item, it gives view type 0 to all rows;
        // initEmptyView is called only when a row is created.
        addItemViewDelegate(object : ItemViewDelegate<T> {
            override fun getItemViewLayoutId(): Int = initEmptyView()

            override fun isForViewType(item: T, position: Int): Boolean = true

            override fun convert(holder: CommonViewHolder, t: T, position: Int) = this@DelegateAdapter.convert(holder, t, position)
        })
    }

    /** The row layout. */
    abstract fun initEmptyView(): Int

    /**
     * Overriding convert bypasses bindItem, which runs only through this default.
     */
    open fun convert(holder: CommonViewHolder, t: T, position: Int) = bindItem(holder, t, position)

    open fun bindItem(holder: CommonViewHolder, t: T, position: Int) {}
}
