/*
 * Fills each row of the recharge record list with the number, price, state, time and description.
 * An empty description shows as 无. A description cut off by an ellipsis becomes tappable and opens
 * a dialog with the full text.
 */
package com.talviren.ssczlib.module.usercenter.adapter

import android.content.Context
import android.widget.TextView

import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.weight.dialog.CommonDialog.CommonDialogBuilder
import com.talviren.commonlib.weight.recycler.SimpleRecyclerAdapter
import com.talviren.commonlib.weight.recycler.SimpleViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.RechargeRecordResponse.PayLog.PayHeader
import java.util.concurrent.TimeUnit

class RechargeRecordAdapter(context: Context, dataList: List<PayHeader>) : SimpleRecyclerAdapter<PayHeader>(context, dataList) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.s_item_recharge_record
    }

    override fun convert(holder: SimpleViewHolder, t: PayHeader, position: Int) {
        holder.setText(R.id.tvNum, t.num)
        holder.setText(R.id.tvPrice, t.price)
        holder.setText(R.id.tvState, t.state)
        val time = t.rt
        // Only the part of rt after its last space is shown, so "x 12:30:05" gives 12:30:05.
        holder.setText(R.id.tvTime, time.split(" ").last())

        val tvDesc = holder.getView<TextView>(R.id.tvDesc)
        // The dialog below is built from t.desc itself, not from this placeholder.
        tvDesc.text = if (StringUtils.isEmpty(t.desc)) "无" else t.desc
        // A recycled row drops the previous record's dialog; the check below wires this one's.
        tvDesc.setOnClickListener(null)

        // The check is posted because the text layout exists only after the view is laid out;
        // before that, layout is null and no listener would be set.
        tvDesc.post({
            val layout = tvDesc.layout
            if (layout != null && layout.lineCount > 0) {
                val ellipsisCount = layout.getEllipsisCount(layout.lineCount - 1)
                if (ellipsisCount > 0) {
                    com.jakewharton.rxbinding2.view.RxView.clicks(tvDesc)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe({
                                CommonDialogBuilder(context).setContent(t.desc).create().show();
                            })
                }
            }
        })
    }
}
