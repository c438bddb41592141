/*
 * Shows recharge amounts as "<n>元" and highlights the row equal to selectedAmount with red text, a
 * visible tick and a red border, while every other row gets dark text, a hidden tick and a grey
 * border. Selection is by amount value, not by position, so duplicate amounts would all be
 * highlighted and an amount not in the list highlights none.
 */
package com.talviren.ssczlib.module.chongzhi.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talviren.ssczlib.R

/**
 * Desc:选择金额适配器
 */
class RechargeAmountAdapter(data:MutableList<Int>, private var selectedAmount : Int): BaseQuickAdapter<Int,BaseViewHolder>(R.layout.s_item_cz_jine,data){
    override fun convert(holder: BaseViewHolder?, item: Int?) {
        val tvJinE = holder!!.getView(R.id.tvJinE) as TextView
        val ivXuanZhong = holder.getView(R.id.ivXuanZhong) as ImageView
        val rlItem = holder.getView(R.id.rlItem) as RelativeLayout
        tvJinE.text = "${item}元"
        // With selectedAmount 100 and data [50, 100, 200], only the row showing 100元 takes the
        // selected style. A null item never matches.
        if (selectedAmount == item) {
            applySelectedStyle(tvJinE,ivXuanZhong,rlItem)
        }else {
            applyUnselectedStyle(tvJinE,ivXuanZhong,rlItem)
        }
    }

    fun setSelectedAmount(amount: Int) {
        if (this.selectedAmount == amount) return // 未改变，不刷新
        this.selectedAmount = amount
        notifyDataSetChanged()
    }

    /**
     * Both style methods set the same three properties, so a recycled row never keeps the look of
     * its previous amount.
     */
    fun applySelectedStyle(tvJinE: TextView,ivXuanZhong: ImageView,rlItem: RelativeLayout) {
        tvJinE.setTextColor(mContext.resources.getColor(R.color.s_red_hinghnight))
        ivXuanZhong.visibility = View.VISIBLE
        rlItem.setBackgroundResource(R.drawable.s_jine_bg_stroke_red)
    }

    fun applyUnselectedStyle(tvJinE:TextView,ivXuanZhong: ImageView,rlItem: RelativeLayout) {
        tvJinE.setTextColor(mContext.resources.getColor(R.color.s_text_383838))
        ivXuanZhong.visibility = View.GONE
        rlItem.setBackgroundResource(R.drawable.s_jine_bg_stroke_greay)
    }
}
