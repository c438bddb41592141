/*
 * Binds one HistoryItem into the row that LotteryItemFactory picks for SQUARE items. tvTime shows
 * the time above the issue, the Pk10TextView gets coverNum through setPkText, and the
 * LotteryInfoView gets detail.
 */
package com.talviren.ssczlib.module.homepage.historyitems

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.talviren.commonlib.weight.lotteryhistory.LotteryInfoView
import com.talviren.commonlib.weight.lotteryhistory.Pk10TextView
import com.talviren.commonlib.weight.recycler.multitype.BaseItemHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.HistoryItem

class Pk10ViewHolder(itemView: View) : BaseItemHolder<HistoryItem>(itemView) {

    /**
     * Lint's SetTextI18n check is silenced because tvTime gets a joined string, not a resource.
     * Every view is looked up again on each bind.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: RecyclerView.ViewHolder, t: HistoryItem, position: Int) {
        val tvTime = holder.itemView.findViewById<TextView>(R.id.tvTime)
        tvTime.text = t.time + "\n" + t.issue
        // A null coverNum hides the Pk10TextView, so a recycled row shows no other draw's numbers.
        t.coverNum?.let {
            val pkText = holder.itemView.findViewById<Pk10TextView>(R.id.pk10)
            pkText.setPkText(it)
        }
        // Visibility is set on every bind, so a recycled row that was hidden is shown again.
        // INVISIBLE keeps the view's layout space.
        holder.itemView.findViewById<View>(R.id.pk10).visibility = if (t.coverNum == null) View.INVISIBLE else View.VISIBLE

        val info = holder.itemView.findViewById<LotteryInfoView>(R.id.tvInfo)
        info.setLotteryInfo(t.detail)
    }
}
