/*
 * Fills one item_recharge_record row for each recharge record, covering id, amount, status, time
 * and description. After the description is laid out, the code checks whether its last line is cut
 * off with an ellipsis. If it is, a click on the description opens a dialog showing the full info.
 * The click subscription is kept as a tag on the view so the next bind of that recycled view can
 * dispose of it.
 */
package com.talviren.ttzclib.module.usercenter.adapter

import android.content.Context
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.weight.recycler.SimpleRecyclerAdapter
import com.talviren.commonlib.weight.recycler.SimpleViewHolder
import com.talviren.commonlib.weight.dialog.CommonDialog
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.usercenter.RechargeRecordResp
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class RechargeRecordAdapter(context: Context, dataList: List<RechargeRecordResp>) : SimpleRecyclerAdapter<RechargeRecordResp>(
    context,
    dataList
) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_recharge_record
    }

    override fun convert(holder: SimpleViewHolder, t: RechargeRecordResp, position: Int) {
        holder.setText(R.id.tvNum, t.rechargeId)
        holder.setText(R.id.tvPrice, t.amount)
        holder.setText(R.id.tvState, t.status)
        // A zero rechargeTime shows "-", and any other value shows only hour and minute.
        holder.setText(R.id.tvTime, if (t.rechargeTime == 0) "-" else DateUtils.formatDate(t.rechargeTime, "HH:mm"))
        val tvDesc = holder.getView(R.id.tvDesc) as TextView
        // When StringUtils.isEmpty reports the info as empty, the fixed placeholder text is shown
        // instead.
        tvDesc.text = if (StringUtils.isEmpty(t.info)) "无" else t.info
        // post runs the check after this bind returns, so the view can first lay out the new text.
        // The null check below covers a view that has no layout yet.
        tvDesc.post {
            // A recycled row drops the click subscription of the item it showed before.
            (tvDesc.getTag(R.id.tvDesc) as Disposable?)?.dispose()
            val textLayout = tvDesc.layout
            // when the last line is ellipsized, a click shows the full text in a dialog
            if (textLayout != null && textLayout.lineCount > 0) {
                // lineCount - 1 is valid only because the check above requires at least one line.
                // A positive ellipsis count means the last line hides some characters.
                if (textLayout.getEllipsisCount(textLayout.lineCount - 1) > 0) {
                    // throttleFirst lets only the first click in each one-second window through,
                    // so a quick double tap opens a single dialog. When the text fits, the old
                    // subscription is already gone and the click does nothing.
                    RxView.clicks(tvDesc).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
                        override fun accept(o: Any) {
                            CommonDialog.CommonDialogBuilder(context)
                                .setMessage(t.info)
                                .create()
                                .show()
                        }
                    }).also { tvDesc.setTag(R.id.tvDesc, it) }
                }
            }
        }
    }
}
