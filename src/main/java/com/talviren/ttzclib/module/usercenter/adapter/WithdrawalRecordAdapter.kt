/*
 * Fills one item_withdrawal_record row for each withdrawal record, covering account, formatted
 * amount, status, result text and time. After layout, if the result text's last line is
 * ellipsized, a throttled click opens a dialog with the full info. The subscription is stored as a
 * tag on the view so a later bind of the same recycled view disposes of it first.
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
import com.talviren.ttzclib.entity.usercenter.WithdrawalRecordResp
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class WithdrawalRecordAdapter(context: Context, dataList: List<WithdrawalRecordResp>) :
    SimpleRecyclerAdapter<WithdrawalRecordResp>(context, dataList) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_withdrawal_record
    }

    override fun convert(holder: SimpleViewHolder, t: WithdrawalRecordResp, position: Int) {
        holder.setText(R.id.tvNum, t.account)
        holder.setText(R.id.tvPrice, StringUtils.formatNumber(t.amount))
        holder.setText(R.id.tvState, t.status)
        holder.setText(R.id.tvResult, t.info)
        // The same result view is fetched again so the ellipsis check can be attached to it.
        val tvResult = holder.getView(R.id.tvResult) as TextView
        tvResult.text = t.info
        // post delays the check until after this bind, so the layout reflects the new text. The
        // null check below covers a view that has not been laid out yet.
        tvResult.post {
            // A recycled row drops the click subscription of the item it showed before.
            (tvResult.getTag(R.id.tvResult) as Disposable?)?.dispose()
            val textLayout = tvResult.layout
            // when the last line is ellipsized, a click shows the full text in a dialog
            if (textLayout != null && textLayout.lineCount > 0) {
                // The lineCount > 0 check above keeps this index at zero or higher. A positive
                // count means the last line is cut off.
                if (textLayout.getEllipsisCount(textLayout.lineCount - 1) > 0) {
                    // throttleFirst passes only the first click in each one-second window, so
                    // repeated taps open a single dialog.
                    RxView.clicks(tvResult).throttleFirst(1, TimeUnit.SECONDS).subscribe(object :
                        Consumer<Any> {
                        override fun accept(o: Any) {
                            CommonDialog.CommonDialogBuilder(context)
                                .setMessage(t.info)
                                .create()
                                .show()
                        }
                    }).also { tvResult.setTag(R.id.tvResult, it) }
                }
            }
        }
        // This runs right away during the bind, before the posted ellipsis check. A zero
        // actionTime shows "-", and any other value shows only hour and minute.
        holder.setText(R.id.tvTime, if (t.actionTime == 0) "-" else DateUtils.formatDate(t.actionTime, "HH:mm"))
    }
}
