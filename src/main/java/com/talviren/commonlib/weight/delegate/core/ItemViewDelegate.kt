package com.talviren.commonlib.weight.delegate.core

/**
 * One kind of row of a [com.talviren.commonlib.weight.delegate.BaseRecyclerAdapter]: its layout,
 * which items it shows, and how it fills the row.
 */
interface ItemViewDelegate<T> {

    fun getItemViewLayoutId(): Int

    /**
     * Asked in delegate order; the first delegate returning true takes the item.
     */
    fun isForViewType(item: T, position: Int): Boolean

    fun convert(holder: CommonViewHolder, t: T, position: Int)
}
