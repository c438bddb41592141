package com.talviren.commonlib.weight.recycler

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Single-type list adapter: a subclass names the row layout and fills each row.
 */
abstract class SimpleRecyclerAdapter<T>(val context: Context, private val data: List<T>) :
    RecyclerView.Adapter<SimpleViewHolder>() {

    val mContext: Context get() = context

    /** The row layout for [viewType] (0 unless getItemViewType is overridden). */
    abstract fun getLayoutId(viewType: Int): Int

    abstract fun convert(holder: SimpleViewHolder, t: T, position: Int)

    /**
     * viewType comes from getItemViewType (0 by default) and selects the layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder =
        SimpleViewHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false))

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        // data is read by position at bind time; changes to it need the adapter's notify calls.
        convert(holder, data[position], position)
    }

    override fun getItemCount(): Int = data.size
}
