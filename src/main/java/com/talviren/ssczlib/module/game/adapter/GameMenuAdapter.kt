/*
 * Shows each category as a titled row holding its own two-column grid of sub-item names. Rows
 * alternate between white and a light gray background by position. Every bind builds a fresh
 * nested adapter over that category's items. A tap on a sub-item name sends the sub-item and its
 * category string to the one listener stored here, and does nothing while no listener is set.
 */
package com.talviren.ssczlib.module.game.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.talviren.commonlib.util.getColorCompat
import com.talviren.commonlib.weight.delegate.DelegateAdapter
import com.talviren.commonlib.weight.delegate.core.CommonViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.CategoryResponse

class GameMenuAdapter(context: Context, arrayList: ArrayList<CategoryResponse.Category>) : DelegateAdapter<CategoryResponse.Category>(context, arrayList) {
    private var listener: OnSubItemClickListener? = null

    override fun initEmptyView(): Int {
        return R.layout.s_item_game_menu
    }

    override fun convert(holder: CommonViewHolder, item: CategoryResponse.Category, position: Int) {
        holder.setText(R.id.item_title, item.title)
        val recycle = holder.getView(R.id.item_recyclerView) as RecyclerView
        // A new layout manager and nested adapter are made on every bind, so a recycled row never
        // keeps the previous category's items.
        recycle.layoutManager = GridLayoutManager(mContext, 2)
        val itemRoot = holder.getView(R.id.item_root)
        // Even positions (0, 2, 4) get white and odd ones the light gray.
        if (position % 2 == 0) {
            itemRoot.setBackgroundColor(getColorCompat(mContext, R.color.white))
        } else {
            itemRoot.setBackgroundColor(Color.parseColor("#F7F7F7"))
        }

        val mAdapter = object : DelegateAdapter<CategoryResponse.Category.GameSubItem>(mContext, item.items) {
            override fun initEmptyView(): Int {
                return R.layout.s_item_game_menu_text
            }

            override fun convert(holder: CommonViewHolder, subItem: CategoryResponse.Category.GameSubItem, i: Int) {
                holder.setText(R.id.item_name_text, subItem.name)
                holder.setOnClickListener(R.id.item_name_text) {
                    // The listener is read at tap time, so one set after binding still receives
                    // clicks; item is the outer category captured by this bind.
                    listener?.onSubItemClick(subItem,item.category)
                }
            }
        }

        recycle.adapter = mAdapter

    }

    /**
     * Public access to the private listener used by the nested sub-item clicks.
     */
    var onSubItemClickListener: OnSubItemClickListener?
        get() = listener
        set(value) {
            listener = value
        }

    interface OnSubItemClickListener {
        fun onSubItemClick(subItem: CategoryResponse.Category.GameSubItem, category: String)
    }
}
