/*
 * Shows each message's title and the date it was added, formatted as year, month and day, in an
 * item_user_message row.
 */
package com.talviren.ttzclib.module.usercenter.adapter

import android.content.Context
import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.weight.recycler.SimpleRecyclerAdapter
import com.talviren.commonlib.weight.recycler.SimpleViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.usercenter.UserCenterMegResp

class UserMessageAdapter(context: Context, dataList: List<UserCenterMegResp>) :
    SimpleRecyclerAdapter<UserCenterMegResp>(context, dataList) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_user_message
    }

    override fun convert(holder: SimpleViewHolder, msg: UserCenterMegResp, position: Int) {
        holder.setText(R.id.tvTitle, msg.title)
        // addTime is converted to Int before being passed to DateUtils.formatDate. Only the date
        // is shown here, not the HH:mm time the record adapters use.
        holder.setText(R.id.tvTime, DateUtils.formatDate(msg.addTime.toInt(), "yyyy-MM-dd"))
    }
}
