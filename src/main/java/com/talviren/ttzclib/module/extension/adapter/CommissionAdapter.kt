/*
 * Binds each Commission to one list row, writing its date and its two amount fields into three
 * text views; every position uses the same layout.
 */
package com.talviren.ttzclib.module.extension.adapter

import android.content.Context
import com.talviren.commonlib.weight.recycler.SimpleRecyclerAdapter
import com.talviren.commonlib.weight.recycler.SimpleViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.extension.Commission

class CommissionAdapter(context: Context, dataList: List<Commission>) : SimpleRecyclerAdapter<Commission>(context, dataList) {

    override fun getLayoutId(position: Int): Int {
        return R.layout.extension_commission_list_item
    }

    override fun convert(holder: SimpleViewHolder, bean: Commission, position: Int) {

        // All three fields go to setText as they are, with no formatting.
        holder.setText(R.id.tvTime, bean.date)
        holder.setText(R.id.tvMoney1, bean.yjAmount1)
        holder.setText(R.id.tvMoney2, bean.yjAmount2)
    }
}
