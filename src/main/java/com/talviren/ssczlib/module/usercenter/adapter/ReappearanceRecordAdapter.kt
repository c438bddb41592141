/*
 * Fills each row of a record list with the number, the price, the result text and the part of rt
 * after its last space. When the result does not fit and is cut with an ellipsis, a tap on it
 * opens a dialog with the full text; otherwise the row takes no tap.
 */
package com.talviren.ssczlib.module.usercenter.adapter

import android.content.Context
import android.widget.TextView

import com.talviren.commonlib.weight.dialog.CommonDialog.CommonDialogBuilder
import com.talviren.commonlib.weight.recycler.SimpleRecyclerAdapter
import com.talviren.commonlib.weight.recycler.SimpleViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.ReappearanceRecordResponse.ReappearanceData.ReappearanceItem
import java.util.concurrent.TimeUnit

class ReappearanceRecordAdapter(context: Context, dataList: List<ReappearanceItem>) : SimpleRecyclerAdapter<ReappearanceItem>(context, dataList) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.s_item_reappearance_record
    }

    override fun convert(holder: SimpleViewHolder, t: ReappearanceItem, position: Int) {
        holder.setText(R.id.tvNum, t.num)
        holder.setText(R.id.tvPrice, t.price)
        val tvResult = holder.getView<TextView>(R.id.tvResult)
        tvResult.text = t.result
        // A recycled row drops the previous record's dialog; the check below wires this one's.
        tvResult.setOnClickListener(null)
        // The TextView has no layout until it is measured, so the truncation check waits for a run
        // posted to its message queue.
        tvResult.post({
            val layout = tvResult.layout
            if (layout != null && layout.lineCount > 0) {
                // Only the last line is checked, and a count above zero means characters were
                // hidden by the ellipsis.
                val ellipsisCount = layout.getEllipsisCount(layout.lineCount - 1)
                if (ellipsisCount > 0) {
                    // throttleFirst keeps the first tap and drops the others for one second, so
                    // quick taps open a single dialog.
                    com.jakewharton.rxbinding2.view.RxView.clicks(tvResult)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe({
                                CommonDialogBuilder(context).setContent(t.result).create().show();
                            })
                }
            }
        })

        val time = t.rt
        holder.setText(R.id.tvTime, time.split(" ").last())
    }
}
