/*
 * Lists banks to choose from, binding each row's logo by resource name and a selected or
 * unselected status icon. setSelectedBank records one adapter position and redraws the whole list,
 * so the previously marked row is redrawn as unselected.
 */
package com.talviren.ssczlib.module.chongzhi.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.PayTransfer

/**
 * @Desc: 选择银行列表
 */
class BankAdapter (data:List<PayTransfer.BanksBean>):BaseQuickAdapter<PayTransfer.BanksBean,BaseViewHolder>(R.layout.s_item_xuanze_yinhang,data){
    /**
     * Starts at 0, so the first bank shows as selected before any choice is made.
     */
    private var selectedBank:Int = 0
    override fun convert(holder: BaseViewHolder?, item: PayTransfer.BanksBean?) {
        val ivBankLogo = holder!!.getView(R.id.ivBankLogo) as ImageView
        val ivStatus = holder.getView(R.id.ivStatus) as ImageView
        // Logo drawable is looked up by name: bank_<lowercase title>
        ivBankLogo.setImageResource(mContext.resources.getIdentifier("bank_"+item!!.title.toLowerCase(),"drawable",mContext.packageName))
        // For example, after setSelectedBank(2) only the row at position 2 gets the selected icon.
        if (selectedBank == holder.getPosition()) {
            ivStatus.setImageResource(R.drawable.s_cz_tongdao_xz)
        } else {
            ivStatus.setImageResource(R.drawable.s_cz_tongdao_wxz)
        }
    }

    fun setSelectedBank(position:Int) {
        selectedBank = position
        notifyDataSetChanged()
    }
}
