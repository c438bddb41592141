/*
 * Maps each HistoryItem's ShapeKind to a row layout, and that layout to the holder that binds it.
 * getItemViewType uses the layout resource ids as view types. createHolder switches on those same
 * ids to build a Pk10ViewHolder, GrayBallHolder, He6ViewHolder or SievesInfoHolder.
 */
package com.talviren.ssczlib.module.homepage.historyitems

import android.view.View
import com.talviren.commonlib.weight.recycler.multitype.BaseItemHolder
import com.talviren.commonlib.weight.recycler.multitype.ItemBean
import com.talviren.commonlib.weight.recycler.multitype.ItemFactory
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.HistoryItem
import com.talviren.ssczlib.entity.ShapeKind

class LotteryItemFactory : ItemFactory {

    companion object {

        private val SQUARE_LAYOUT = R.layout.s_item_lottery_square
        private val ROUND_LAYOUT = R.layout.s_item_lottery_round
        private val ROUND_COLOR_LAYOUT = R.layout.s_item_lottery_round_color
        private val DICE_LAYOUT = R.layout.s_item_lottery_dice

    }

    /**
     * A view type that is not one of the four layout ids falls back to GrayBallHolder instead of
     * failing.
     */
    override fun createHolder(viewType: Int, itemView: View): BaseItemHolder<out ItemBean> {
        return when (viewType) {
            SQUARE_LAYOUT -> Pk10ViewHolder(itemView)
            ROUND_LAYOUT -> GrayBallHolder(itemView)
            ROUND_COLOR_LAYOUT -> He6ViewHolder(itemView)
            DICE_LAYOUT -> SievesInfoHolder(itemView)
            else -> GrayBallHolder(itemView)
        }
    }

    /**
     * The bean must be a HistoryItem, or the cast throws ClassCastException. Kotlin accepts this
     * when without an else only because the four branches cover every ShapeKind.
     */
    override fun getItemViewType(bean: ItemBean): Int {
        return when ((bean as HistoryItem).shape) {
            ShapeKind.SQUARE -> SQUARE_LAYOUT
            ShapeKind.ROUND -> ROUND_LAYOUT
            ShapeKind.ROUND_COLOR -> ROUND_COLOR_LAYOUT
            ShapeKind.DICE -> DICE_LAYOUT
        }
    }

}
