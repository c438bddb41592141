/*
 * Shows each user message as a row with its title, content and time, bound straight from the
 * Message2 fields.
 */
package com.talviren.ssczlib.module.usercenter.adapter

import android.content.Context

import com.talviren.commonlib.weight.recycler.SimpleRecyclerAdapter
import com.talviren.commonlib.weight.recycler.SimpleViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.MessageListResponse.Message2

class UserMessageAdapter(context: Context, dataList: List<Message2>) : SimpleRecyclerAdapter<Message2>(context, dataList) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.s_item_user_message
    }

    override fun convert(holder: SimpleViewHolder, msg: Message2, position: Int) {
        holder.setText(R.id.tvTitle, msg.title)
        holder.setText(R.id.tvContent, msg.content)
        // The time is shown whole rather than cut to the part after the last space, as the record
        // adapters do.
        holder.setText(R.id.tvTime, msg.time)
    }
}
