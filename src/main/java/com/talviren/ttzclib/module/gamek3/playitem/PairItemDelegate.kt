/*
 * Renders a row of two plays side by side, showing each name with its odds trimmed by
 * LotteryConfig and highlighting the ones containsItem reports as held under titleKey in the
 * shared playItemMaps. A tap on either half toggles that play. A held play is un-highlighted and
 * reported as deselected. An unheld play must first pass canSelect, which allows at most seven
 * picks under titleKey and at most seven plays of the same name across all titles, before it is
 * highlighted and reported as selected. The map is only read here, and every change goes to the
 * listener given through setListener.
 */
package com.talviren.ttzclib.module.gamek3.playitem

import android.text.TextUtils
import android.widget.TextView
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.commonlib.weight.delegate.core.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.module.gamek3.data.LotteryConfig
import com.talviren.ttzclib.module.gamek3.playitem2.PlayItemFilter
import com.talviren.ttzclib.module.gamek3.playitem2.PlayItemListener

/**
 * 一行两个玩法的渲染（item_odds_dele_square_2）
 */
class PairItemDelegate(
    val titleKey: String,
    val playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>
) : PlayItemFilter<List<K3GameResponce.Menu.MenuItem.MenuItemPlay>> {

    /**
     * Nullable, so with no listener set a tap still flips the background but reports nothing.
     */
    private var listener: PlayItemListener? = null

    fun setListener(listener: PlayItemListener?) {
        this.listener = listener
    }

    override fun getItemViewLayoutId(): Int = R.layout.item_odds_dele_square_2

    override fun isForViewType(item: List<K3GameResponce.Menu.MenuItem.MenuItemPlay>, position: Int): Boolean {
        // Only lists of exactly two plays get this layout, and convert relies on that when it
        // indexes items[0] and items[1] without checks.
        return item.size == 2
    }

    override fun convert(holder: CommonViewHolder, items: List<K3GameResponce.Menu.MenuItem.MenuItemPlay>, position: Int){
        holder.setText(R.id.item_name_0, items[0].name)
        holder.setText(R.id.item_odd_0,  LotteryConfig.stripTrailingZeros(items[0].odds))
        holder.setText(R.id.item_name_1, items[1].name)
        holder.setText(R.id.item_odd_1,  LotteryConfig.stripTrailingZeros(items[1].odds))

        // 名称背景着色
        LotteryConfig.setPkNumBackground(holder.getView(R.id.item_name_0) as TextView)
        LotteryConfig.setPkNumBackground(holder.getView(R.id.item_name_1) as TextView)

        // The highlight is recomputed on every bind because a recycled holder may still show the
        // state of a different row.
        if (containsItem(items[0], playItemMaps, titleKey)) holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item_click)
        else holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item)

        if (containsItem(items[1], playItemMaps, titleKey)) holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item_click)
        else holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item)

        holder.setOnClickListener(R.id.item_play_0, object: android.view.View.OnClickListener {
            override fun onClick(v: android.view.View) {
                // Selection is read again at tap time rather than captured at bind, so the toggle
                // follows whatever the map holds now.
                if (containsItem(items[0], playItemMaps, titleKey)) {
                    holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item)
                    listener?.onPlayItemChanged(items[0], false)
                } else if (canSelect(items[0])) {
                    holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item_click)
                    listener?.onPlayItemChanged(items[0], true)
                }
            }
        })
        holder.setOnClickListener(R.id.item_play_1, object: android.view.View.OnClickListener {
            override fun onClick(v: android.view.View) {
                if (containsItem(items[1], playItemMaps, titleKey)) {
                    holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item)
                    listener?.onPlayItemChanged(items[1], false)
                } else if (canSelect(items[1])) {
                    holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item_click)
                    listener?.onPlayItemChanged(items[1], true)
                }
            }
        })
    }

    fun canSelect(item: K3GameResponce.Menu.MenuItem.MenuItemPlay): Boolean {
        // If seven or more plays are already held under titleKey, the pick is refused with a
        // toast. For example, with seven held the eighth tap shows the total-limit message and
        // returns false.
        if (playItemMaps.containsKey(titleKey) && playItemMaps[titleKey]!!.size >= 7) {
            ToastUtils.showShort(CommonLib.getContext().getResources().getString(R.string.game_limit_pk_total_num))
            return false
        }
        return isWithinRankLimit(item)
    }

    /**
     * Counts plays with the same name in every title's list, not only titleKey's, so the limit
     * spans all titles. A name already held seven times is refused.
     */
    fun isWithinRankLimit(item: K3GameResponce.Menu.MenuItem.MenuItemPlay): Boolean {
        var count = 0
        for (key in playItemMaps.keys) {
            for (play in playItemMaps[key]!!) if (TextUtils.equals(item.name, play.name)) count++
        }
        if (count >= 7) {
            ToastUtils.showShort(CommonLib.getContext().getResources().getString(R.string.game_limit_pk_same_rank))
            return false
        }
        return true
    }
}
