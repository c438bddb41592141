package com.talviren.commonlib.weight.delegate

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.talviren.commonlib.weight.delegate.core.CommonViewHolder
import com.talviren.commonlib.weight.delegate.core.ItemViewDelegate

/**
 * Adapter whose rows come from delegates: each item goes to the first delegate that takes it.
 */
open class BaseRecyclerAdapter<T>(val context: Context, private val data: List<T>) :
    RecyclerView.Adapter<CommonViewHolder>() {

    val mContext: Context get() = context

    /**
     * Order matters: earlier delegates win, and a delegate's index is its view type.
     */
    private val delegates = ArrayList<ItemViewDelegate<T>>()

    fun addItemViewDelegate(delegate: ItemViewDelegate<T>) {
        delegates.add(delegate)
    }

    /** The index of the delegate that takes the item; an item no delegate takes throws. */
    override fun getItemViewType(position: Int): Int {
        // Delegates are asked in order. The view type is the list index, so a delegate must not be
        // removed or reordered once rows exist.
        val index = delegates.indexOfFirst { it.isForViewType(data[position], position) }
        if (index < 0) throw IllegalArgumentException("No ItemViewDelegate for the item at $position")
        return index
    }

    /**
     * viewType is an index into delegates, as getItemViewType returns.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder =
        CommonViewHolder(LayoutInflater.from(context).inflate(delegates[viewType].getItemViewLayoutId(), parent, false))

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        // holder.itemViewType is used instead of a new lookup, so the delegate matches the layout
        // that was inflated.
        delegates[holder.itemViewType].convert(holder, data[position], position)
    }

    /**
     * data is held by reference; changes to it need the adapter's notify calls.
     */
    override fun getItemCount(): Int = data.size
}
