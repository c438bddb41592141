/*
 * Fills each row of the withdrawal record list with the number, price, state, result and time. A
 * result cut off with an ellipsis becomes tappable and opens a dialog with the full text, with
 * taps limited to one per second.
 */
package com.talviren.ssczlib.module.usercenter.adapter

import android.content.Context
import android.widget.TextView

import com.talviren.commonlib.weight.dialog.CommonDialog.CommonDialogBuilder
import com.talviren.commonlib.weight.recycler.SimpleRecyclerAdapter
import com.talviren.commonlib.weight.recycler.SimpleViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.WithdrawResult.WithdrawLog.WithdrawRecord
import java.util.concurrent.TimeUnit

class WithdrawalRecordAdapter(context: Context, dataList: List<WithdrawRecord>) : SimpleRecyclerAdapter<WithdrawRecord>(context, dataList) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.s_item_withdrawal_record
    }

    override fun convert(holder: SimpleViewHolder, t: WithdrawRecord, position: Int) {
        holder.setText(R.id.tvNum, t.num)
        holder.setText(R.id.tvPrice, t.price)
        holder.setText(R.id.tvState, t.state)

        val tvResult = holder.getView<TextView>(R.id.tvResult)
        tvResult.text = t.result
        // A recycled row drops the previous record's dialog; the check below wires this one's.
        tvResult.setOnClickListener(null)

        // The check runs after layout, because before the view is measured its layout is null and
        // the row would never become tappable.
        tvResult.post({
            val layout = tvResult.layout
            if (layout != null && layout.lineCount > 0) {
                // Reads the ellipsis count of the last line only; a count of zero leaves the
                // result untappable.
                val ellipsisCount = layout.getEllipsisCount(layout.lineCount - 1)
                if (ellipsisCount > 0) {
                    com.jakewharton.rxbinding2.view.RxView.clicks(tvResult)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe({
                                CommonDialogBuilder(context).setContent(t.result).create().show();
                            })
                }
            }
        })

        val time = t.rt
        // For rt "x 12:30:05" this shows 12:30:05.
        holder.setText(R.id.tvTime, time.split(" ").last())
    }
}
