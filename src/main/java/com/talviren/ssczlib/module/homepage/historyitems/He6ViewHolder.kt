/*
 * Binds one HistoryItem into the row that LotteryItemFactory picks for ROUND_COLOR items. tvTime
 * gets the time and issue on two lines, the He6View draws coverNum, and the LotteryInfoView shows
 * detail.
 */
package com.talviren.ssczlib.module.homepage.historyitems

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.talviren.commonlib.weight.lotteryhistory.He6View
import com.talviren.commonlib.weight.lotteryhistory.LotteryInfoView
import com.talviren.commonlib.weight.recycler.multitype.BaseItemHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.HistoryItem

class He6ViewHolder(itemView: View) : BaseItemHolder<HistoryItem>(itemView) {

    /**
     * Lint's SetTextI18n check is silenced because tvTime gets a joined string, not a resource.
     * Views are found again on each bind.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: RecyclerView.ViewHolder, t: HistoryItem, position: Int) {
        val tvTime = holder.itemView.findViewById<TextView>(R.id.tvTime)
        tvTime.text = t.time + "\n" + t.issue
        // A null coverNum hides the He6View, so a recycled row shows no other draw's numbers.
        t.coverNum?.let {
            val he6View = holder.itemView.findViewById<He6View>(R.id.he6View)
            he6View.setHe6Num(it)
        }
        // Setting visibility on every bind makes a row reused from a null-coverNum item visible
        // again. INVISIBLE still holds the view's space in the layout.
        holder.itemView.findViewById<View>(R.id.he6View).visibility = if (t.coverNum == null) View.INVISIBLE else View.VISIBLE

        val info = holder.itemView.findViewById<LotteryInfoView>(R.id.tvInfo)
        info.setLotteryInfo(t.detail)
    }
}
