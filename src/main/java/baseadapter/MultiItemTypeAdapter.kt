/*
 * Adapts a list for RecyclerView by routing each position to one of the registered delegates. The
 * view type is the index of the first delegate that accepts the item, onCreateViewHolder inflates
 * that delegate's layout, and onBindViewHolder hands the item to the same delegate's convert.
 */
package baseadapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import baseadapter.base.ItemViewDelegate
import baseadapter.base.ViewHolder

/**
 * A list of several row types: each item takes the first delegate that accepts it.
 */
open class MultiItemTypeAdapter<T>(context: Context, private val mDatas: List<T>) : RecyclerView.Adapter<ViewHolder>() {
    protected val mContext: Context = context
    private val delegates = ArrayList<ItemViewDelegate<T>>()

    /**
     * Returns this so registrations can be chained.
     */
    fun addItemViewDelegate(delegate: ItemViewDelegate<T>): MultiItemTypeAdapter<T> {
        delegates.add(delegate)
        return this
    }

    override fun getItemViewType(position: Int): Int {
        // Order decides: with delegates [A, B] where both accept an item, the type is 0 and B
        // never sees it.
        return delegates.indexOfFirst { it.isForViewType(mDatas[position], position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType is the index from getItemViewType, so it picks the delegate directly;
        // attachToRoot false leaves adding the row to RecyclerView.
        return ViewHolder(LayoutInflater.from(mContext).inflate(delegates[viewType].getItemViewLayoutId(), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        delegates[holder.itemViewType].convert(holder, mDatas[position], position)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }
}
