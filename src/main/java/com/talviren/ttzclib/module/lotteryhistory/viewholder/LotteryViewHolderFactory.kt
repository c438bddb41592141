/*
 * Picks a row layout for each lottery history item and builds the holder class that matches that
 * layout. getLayoutId reads the item's LotteryType and returns one of the layout ids kept in the
 * companion object. createViewHolder later receives that same id together with the view inflated
 * from it, and returns the holder for it. The two methods must stay in step: a layout that
 * getLayoutId can return but that has no branch in createViewHolder is bound by SscGrayBallHolder.
 */
package com.talviren.ttzclib.module.lotteryhistory.viewholder

import android.view.View
import com.talviren.commonlib.weight.recycler.multitype.ListItem
import com.talviren.commonlib.weight.recycler.multitype.ViewHolder
import com.talviren.commonlib.weight.recycler.multitype.ViewHolderFactory
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.lotteryhistory.LotteryInfo
import com.talviren.ttzclib.entity.lotteryhistory.LotteryType
import com.talviren.ttzclib.module.lotteryhistory.holder.ColorBallHolder
import com.talviren.ttzclib.module.lotteryhistory.holder.He6Holder
import com.talviren.ttzclib.module.lotteryhistory.holder.Pk10Holder
import com.talviren.ttzclib.module.lotteryhistory.holder.QCGrayBallHolder
import com.talviren.ttzclib.module.lotteryhistory.holder.SievesHolder
import com.talviren.ttzclib.module.lotteryhistory.holder.SscGrayBallHolder

class LotteryViewHolderFactory : ViewHolderFactory {

    override fun createViewHolder(layoutId: Int, itemView: View): ViewHolder<ListItem> {
        // The layout id is the key that links this method to getLayoutId, and any id not listed
        // here falls back to the SSC holder.
        when (layoutId) {
            layoutPk -> return Pk10Holder(itemView)
            layoutSsc -> return SscGrayBallHolder(itemView)
            layoutLei28 -> return ColorBallHolder(itemView)
            layoutHe6 -> return He6Holder(itemView)
            layoutFast3 -> return SievesHolder(itemView)
            layoutChongqing -> return QCGrayBallHolder(itemView)

            else -> return SscGrayBallHolder(itemView)
        }
    }

    override fun getLayoutId(bean: ListItem): Int {
        // Every item handed to this factory must be a LotteryInfo, since the cast throws a
        // ClassCastException otherwise. An item with a null type gets the PK layout, the same as
        // LotteryType.PK.
        when ((bean as LotteryInfo).type) {
            null -> return layoutPk
            LotteryType.PK -> return layoutPk
            LotteryType.SSC -> return layoutSsc
            LotteryType.LEI28 -> return layoutLei28
            LotteryType.HE6 -> return layoutHe6
            LotteryType.FAST3 -> return layoutFast3
            LotteryType.CHONGQING -> return layoutChongqing
        }
    }


    /**
     * Holds the layout ids once so that both methods compare against the same values.
     */
    companion object {
        private val layoutPk = R.layout.item_lottery_pk
        private val layoutSsc = R.layout.item_lottery_ssc
        private val layoutLei28 = R.layout.item_lottery_lei28
        private val layoutHe6 = R.layout.item_lottery_he6//六合彩
        private val layoutFast3 = R.layout.item_lottery_fast3//快3
        private val layoutChongqing = R.layout.item_lottery_chongqing
    }
}
