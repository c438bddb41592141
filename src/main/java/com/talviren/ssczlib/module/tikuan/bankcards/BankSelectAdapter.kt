/*
 * Lists Bank names with a radio mark on the row at selectedPosition. That value starts from
 * BankListDialog.selectedIndex as read when the adapter is built, and setSelectedPosition moves
 * the mark.
 */
package com.talviren.ssczlib.module.tikuan.bankcards

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.Bank
import com.talviren.ssczlib.module.tikuan.confirm.BankListDialog

/**
 * 银行选择Adapter
 */
class BankSelectAdapter(data: List<Bank>) : BaseQuickAdapter<Bank, BaseViewHolder>(R.layout.s_item_bank_list, data) {

    //当前选择的银行位置
    private var selectedPosition = BankListDialog.selectedIndex

    override fun convert(holder: BaseViewHolder?, item: Bank?) {
        holder!!.setText(R.id.tvBankName, item!!.bankName)

        val imageView = holder.getView<ImageView>(R.id.ivStatus)
        // holder.position is compared without any offset, so selectedPosition here is an adapter
        // position.
        if (selectedPosition == holder.position) {
            imageView.setImageResource(R.drawable.radio_button_on)
        } else {
            imageView.setImageResource(R.drawable.radio_button_off)
        }
    }

    /**
     * A repeated position returns early; otherwise every row rebinds so the old mark turns off.
     */
    fun setSelectedPosition(position: Int) {
        if (selectedPosition == position) return
        selectedPosition = position
        notifyDataSetChanged()
    }
}
