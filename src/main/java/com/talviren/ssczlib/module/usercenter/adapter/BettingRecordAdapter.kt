/*
 * Binds each bet record into its row of the betting record list: number, name, price, odds, gold
 * flag and gold amount as they are, and the part of rt after its last space as the time.
 */
package com.talviren.ssczlib.module.usercenter.adapter

import android.content.Context

import com.talviren.commonlib.weight.recycler.SimpleRecyclerAdapter
import com.talviren.commonlib.weight.recycler.SimpleViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.BetLogList.BetLog.BetRecord

class BettingRecordAdapter(context: Context, dataList: List<BetRecord>) : SimpleRecyclerAdapter<BetRecord>(context, dataList) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.s_item_betting_record
    }

    override fun convert(holder: SimpleViewHolder, t: BetRecord, position: Int) {
        holder.setText(R.id.tvNum, t.num)
        holder.setText(R.id.tvName, t.name)
        holder.setText(R.id.tvPrice, t.price)
        holder.setText(R.id.tvOdds, t.odds)
        holder.setText(R.id.tvIsGold, t.isGold)
        holder.setText(R.id.tvGoldMoney, t.goldMoney)
        val time = t.rt
        // For rt "x 12:30:05" the row shows 12:30:05; a value with no space is shown whole.
        holder.setText(R.id.tvTime, time.split(" ").last())
    }
}
