/*
 * Fills one item_betting_record row for each ListBean, covering number, name plus data, result,
 * stake, odds and time. The result cell joins the status with the bonus on a second line. When the
 * bonus is non-zero, the status is tinted with the primary color.
 */
package com.talviren.ttzclib.module.usercenter.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.weight.recycler.SimpleRecyclerAdapter
import com.talviren.commonlib.weight.recycler.SimpleViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.usercenter.BettingRecordResp

class BettingRecordAdapter(context: Context, dataList: List<BettingRecordResp.ListBean>) :
    SimpleRecyclerAdapter<BettingRecordResp.ListBean>(context, dataList) {
    /**
     * Resolved once when the adapter is built rather than on every bind.
     */
    private val highlightColor: Int = ContextCompat.getColor(context, R.color.t_colorPrimary)

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_betting_record
    }

    override fun convert(holder: SimpleViewHolder, t: BettingRecordResp.ListBean, position: Int) {
        holder.setText(R.id.tvNum, t.actionNo)
        holder.setText(R.id.tvName, t.groupname + t.actionData)

        // A zero bonus adds nothing, so the cell shows only the status. A bonus of 12.5 adds a
        // line break followed by the formatted 12.5.
        val bonusText = if (t.bonus == 0.0) {
            ""
        } else {
            "\n" + StringUtils.formatNumber(t.bonus)
        }


        val tvIsGold = holder.getView(R.id.tvIsGold) as TextView
        // append adds to whatever text the view holds, so a recycled row has to be cleared first.
        // Without this, the previous item's status and bonus would stay in front of the new ones.
        tvIsGold.text = ""
        if (t.bonus != 0.0) {
            val string = SpannableString(t.status)
            // The span covers the whole status string, so the entire status takes the highlight
            // color.
            string.setSpan(ForegroundColorSpan(highlightColor), 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvIsGold.append(string)
        } else {
            tvIsGold.append(t.status)
        }
        tvIsGold.append(bonusText)

        holder.setText(R.id.tvPrice, t.money)
        // odds is converted to Double so it can go through the same number formatting as the
        // bonus.
        holder.setText(R.id.tvOdds, StringUtils.formatNumber(t.odds.toDouble()))
        // A zero kjTime shows "-", and any other value shows only hour and minute.
        holder.setText(R.id.tvTime, if (t.kjTime == 0) "-" else DateUtils.formatDate(t.kjTime, "HH:mm"))
    }
}
