/*
 * Binds one lottery history row whose result is shown as three colored number balls. bindData
 * writes the draw number and time, hands date_info to the LotteryInfoView, then either hides the
 * ball row when data has fewer than three entries or fills the three ball TextViews. Each ball's
 * background is picked from its own number's value, so the same number always gets the same color.
 */
package com.talviren.ttzclib.module.lotteryhistory.holder

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.talviren.commonlib.weight.lotteryhistory.LotteryInfoView
import com.talviren.commonlib.weight.recycler.holder.BaseHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.lotteryhistory.LotteryInfo

/**
 *   颜色球
 */


class ColorBallHolder(itemView: View):BaseHolder<LotteryInfo>(itemView) {
    //颜色球对应的颜色   数字为0 时无颜色
    private val bgResources = arrayListOf(R.drawable.lottery_history_red,R.drawable.lottery_history_green,R.drawable.lottery_history_blue)
    /**
     * The lint suppression covers the concatenated text passed to setText below.
     */
    @SuppressLint("SetTextI18n")
    override fun bindData(holder: RecyclerView.ViewHolder, t: LotteryInfo, position: Int) {
        // The draw number goes on the first line and the draw time on the second.
        holder.itemView.findViewById<TextView>(R.id.tvTime).text =  t.number + "\n" +t.time

        (holder.itemView.findViewById<LotteryInfoView>(R.id.tvInfo)).setLotteryInfo(t.date_info)
        // With fewer than three numbers, the balls are hidden (a recycled row would show the last
        // row's), but the time and info are already set.
        (holder.itemView.findViewById<View>(R.id.tvNum1).parent as View).visibility = if (t.data.size<3) View.INVISIBLE else View.VISIBLE
        // The early return keeps data[0] to data[2] below from being read out of range; entries
        // after the third are never shown.
        if (t.data.size<3){
            return
        }

        holder.itemView.findViewById<TextView>(R.id.tvNum1).text=t.data[0]
        // A value of 0 gets the gray drawable; any other value indexes bgResources by value modulo
        // 3, so "7" gives 7 % 3 = 1 (green) and "3" gives 0 (red). A non-numeric entry makes toInt
        // throw.
        holder.itemView.findViewById<TextView>(R.id.tvNum1).setBackgroundResource(if (t.data[0].toInt()==0) R.drawable.lottery_history_gray else bgResources[t.data[0].toInt()%3])

        holder.itemView.findViewById<TextView>(R.id.tvNum2).text=t.data[1]
        holder.itemView.findViewById<TextView>(R.id.tvNum2).setBackgroundResource(if (t.data[1].toInt()==0) R.drawable.lottery_history_gray else bgResources[t.data[1].toInt()%3])

        holder.itemView.findViewById<TextView>(R.id.tvNum3).text=t.data[2]
        holder.itemView.findViewById<TextView>(R.id.tvNum3).setBackgroundResource(if (t.data[2].toInt()==0) R.drawable.lottery_history_gray else bgResources[t.data[2].toInt()%3])
    }

}
