/*
 * Shows each TicketType's title in a single-text row of item_betting_record_ticket_type.
 */
package com.talviren.ttzclib.module.usercenter.adapter

import android.content.Context
import com.talviren.commonlib.weight.recycler.SimpleRecyclerAdapter
import com.talviren.commonlib.weight.recycler.SimpleViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.usercenter.TicketType

class TicketTypeAdapter (context: Context, dataList: List<TicketType>) :
    SimpleRecyclerAdapter<TicketType>(context, dataList) {

    /**
     * The layout does not depend on viewType, so every row uses the same layout.
     */
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_betting_record_ticket_type
    }

    override fun convert(holder: SimpleViewHolder, t: TicketType, position: Int) {
        holder.setText(R.id.tvTitle, t.title)
    }
}
