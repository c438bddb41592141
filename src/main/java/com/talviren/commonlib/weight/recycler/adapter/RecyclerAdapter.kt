package com.talviren.commonlib.weight.recycler.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.talviren.commonlib.weight.recycler.multitype.BaseItemHolder
import com.talviren.commonlib.weight.recycler.multitype.ItemBean
import com.talviren.commonlib.weight.recycler.multitype.ItemFactory

/**
 * Multi-type list: the factory gives each item's layout id, which is inflated as its row.
 */
open class RecyclerAdapter(private val items: MutableList<RecyclerItem>, private val factory: ItemFactory) :
    RecyclerView.Adapter<BaseItemHolder<ItemBean>>() {

    /**
     * The view type is a layout id, because onCreateViewHolder inflates viewType directly.
     */
    override fun getItemViewType(position: Int): Int = factory.getItemViewType(items[position])

    /**
     * parent.context is used, so the row takes the list's theme.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemHolder<ItemBean> =
        factory.createHolder(viewType, LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: BaseItemHolder<ItemBean>, position: Int) {
        // The holder passes itself as convert's holder argument.
        holder.convert(holder, items[position], position)
    }

    override fun getItemCount(): Int = items.size
}

/** The same adapter under the name the ttzclib lists use. */
typealias ItemAdapter = RecyclerAdapter
