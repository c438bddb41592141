package com.talviren.commonlib.weight.recycler.multitype

import android.view.View

/**
 * Picks each item's view type and makes the holder of a view type. The view type is a layout id,
 * which the adapter inflates.
 */
interface ItemFactory {

    fun createHolder(viewType: Int, itemView: View): BaseItemHolder<out ItemBean>

    fun getItemViewType(bean: ItemBean): Int
}

/**
 * [ItemFactory] under the names the ttzclib lists use.
 */
interface ViewHolderFactory : ItemFactory {

    fun createViewHolder(layoutId: Int, itemView: View): ViewHolder<ListItem>

    fun getLayoutId(bean: ListItem): Int

    /**
     * Both views agree that the layout id from getLayoutId is the view type, and createViewHolder
     * gets it back as layoutId.
     */
    override fun createHolder(viewType: Int, itemView: View): BaseItemHolder<out ItemBean> = createViewHolder(viewType, itemView)

    override fun getItemViewType(bean: ItemBean): Int = getLayoutId(bean)
}
