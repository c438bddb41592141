/*
 * Lists game sub items by title alone, with one row each in the betting record ticket type layout
 * and no click handling here.
 */
package com.talviren.ssczlib.module.usercenter.adapter

import android.content.Context

import com.talviren.commonlib.weight.recycler.SimpleRecyclerAdapter
import com.talviren.commonlib.weight.recycler.SimpleViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.CategoryResponse.Category.GameSubItem

class TicketTypeAdapter(context: Context, dataList: List<GameSubItem>) : SimpleRecyclerAdapter<GameSubItem>(context, dataList) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.s_item_betting_record_ticket_type
    }

    override fun convert(holder: SimpleViewHolder, t: GameSubItem, position: Int) {
        holder.setText(R.id.tvTitle, t.title)
    }
}
