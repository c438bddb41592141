/*
 * Binds one lottery history row that shows the draw number and time, the drawn numbers as balls
 * through the LotteryGrayBall view with id qCLotteryGrayBall, and the date_info text through a
 * LotteryInfoView.
 */
package com.talviren.ttzclib.module.lotteryhistory.holder

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.talviren.commonlib.weight.lotteryhistory.LotteryGrayBall
import com.talviren.commonlib.weight.lotteryhistory.LotteryInfoView
import com.talviren.commonlib.weight.recycler.holder.BaseHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.lotteryhistory.LotteryInfo

/**
 *   快乐彩开奖灰色球
 */


class QCGrayBallHolder(itemView: View):BaseHolder<LotteryInfo>(itemView) {
    @SuppressLint("SetTextI18n")
    override fun bindData(holder: RecyclerView.ViewHolder, t: LotteryInfo, position: Int) {
        // The draw number goes on the first line and the draw time on the second.
        holder.itemView.findViewById<TextView>(R.id.tvTime).text =  t.number + "\n" +t.time

        (holder.itemView.findViewById<LotteryGrayBall>(R.id.qCLotteryGrayBall)).setLotteryBall( t.data )
        (holder.itemView.findViewById<LotteryInfoView>(R.id.tvInfo)).setLotteryInfo( t.date_info)
    }

}
