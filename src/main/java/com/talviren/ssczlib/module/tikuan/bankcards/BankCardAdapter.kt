/*
 * Shows bank cards with a check mark on the card at selectedPosition and a delete action on each
 * row. A delete first asks in a ConfirmDialogFragment, then calls BankCardApi.deleteCard. The
 * request is bound to tiKuanActivity until DESTROY. On success it removes the card locally, shifts
 * selectedPosition to stay in range, and redraws every row.
 */
package com.talviren.ssczlib.module.tikuan.bankcards

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.showToast
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.BankCardApi
import com.talviren.ssczlib.entity.CardList
import com.talviren.ssczlib.module.tikuan.activity.TiKuanActivity
import com.talviren.ssczlib.module.tikuan.confirm.ConfirmDialogFragment
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver

class BankCardAdapter(list: List<CardList.CardInfo>?, val tiKuanActivity: TiKuanActivity)
    : BaseQuickAdapter<CardList.CardInfo, BaseViewHolder>(R.layout.s_item_yin_hang_ka, list) {

    /**
     * Holds a data index, not an adapter position, and starts at the first card. It changes only
     * through setSelectedPosition or a delete.
     */
    var selectedPosition = 0  //选中的bean
        private set

    /**
     * The bank name is the config's entry for bankCode. It is set only when
     * TiKuanActivity.configHolder has a config.
     */
    override fun convert(holder: BaseViewHolder?, item: CardList.CardInfo?) {
        TiKuanActivity.configHolder.getConfig()?.let {
            holder!!.setText(R.id.tvBankName, it.getString(item!!.bankCode))
        }
        holder!!.setText(R.id.tvUserName, item!!.userName)
        holder.setText(R.id.tvCardNumber, item.cardNumber)

        val ivImageView = holder.getView<ImageView>(R.id.ivCheckBox)
        // Adapter positions run one ahead of data indices, so with selectedPosition 0 the row at
        // adapter position 1 is checked.
        if (holder.position - 1 == selectedPosition) {
            ivImageView.setImageResource(R.drawable.icon_chenbox)
        } else {
            ivImageView.setImageResource(R.drawable.icon_chenbox_1)
        }

        // The listener is replaced on every bind and captures this row's item, so a delete acts on
        // the card last bound to the row.
        holder.getView<TextView>(R.id.tvDelete).setOnClickListener {
            ConfirmDialogFragment.newInstance("确认删除当前" + TiKuanActivity.configHolder.getConfig()?.optString(item.bankCode) + "提款银行卡信息?",
                    object : ConfirmDialogFragment.ClickSureCallBack {
                        override fun onClickSure() {
                            ApiClient.createService(BankCardApi::class.java)
                                    .deleteCard(item.id.toString())
                                    .compose(RxTransformers.applySchedulers())
                                    .compose(tiKuanActivity.bindUntilEvent(ActivityEvent.DESTROY))
                                    .subscribe(object : LoadingObserver<Any>(tiKuanActivity, false) {
                                        override fun onSuccess(value: Any) {
                                            showToast("删除成功")
                                            val index = data.indexOf(item)
                                            data.remove(item)
                                            // The selection keeps its card, or passes to the one after the deleted card.
                                            if (index < selectedPosition || selectedPosition == data.size) selectedPosition = Math.max(0, selectedPosition - 1)
                                            notifyDataSetChanged()
                                        }
                                    })
                        }
                    }).show(tiKuanActivity.supportFragmentManager, "")
        }
    }

    /**
     * Expects a data index. An unchanged value returns early; otherwise every row rebinds so the
     * old check mark clears.
     */
    fun setSelectedPosition(position: Int) {
        if (position == selectedPosition) {
            return
        }
        this.selectedPosition = position
        notifyDataSetChanged()
    }

}
