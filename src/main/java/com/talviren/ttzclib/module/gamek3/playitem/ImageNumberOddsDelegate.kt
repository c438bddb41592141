/*
 * Binds a row of two or three plays whose first name holds a digit, each cell showing its name
 * text and its odds. convert fills the first two cells and shows the third only when the list has
 * more than two items. Every name view is passed to applyTextStyle. Each shown cell's background
 * comes from isItemSelected against playItemMaps under titleKey, and click handlers flip that
 * background and report the change through clickListener.
 */
package com.talviren.ttzclib.module.gamek3.playitem

import android.widget.TextView

import com.talviren.commonlib.weight.delegate.core.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce.Menu.MenuItem.MenuItemPlay
import com.talviren.ttzclib.module.gamek3.playitem2.PlayItemFilter
import com.talviren.ttzclib.module.gamek3.playitem2.PlayItemListener
import com.talviren.ttzclib.module.gamek3.data.LotteryConfig

/**
 *
 * 图像数字文案赔率，两到三个一组。分别赔率对应文案的图。
 */
class ImageNumberOddsDelegate(
    val titleKey: String,
    val playItemMaps: HashMap<String, ArrayList<MenuItemPlay>>
) :
    PlayItemFilter<List<MenuItemPlay>> {
    var clickListener: PlayItemListener? = null//子项的点击监听

    fun setListener(listener: PlayItemListener?) {
        clickListener = listener
    }

    override fun getItemViewLayoutId() = R.layout.item_odds_dele_img_num_3

    override fun isForViewType(item: List<MenuItemPlay>, position: Int): Boolean {
        // Matches only lists of at least two plays whose first name contains a digit, e.g. a name
        // "7"; later names are not checked, and a list of one never matches.
        if (item.size > 1)
            return item[0].name.contains(Regex("""[0-9]+"""))
        return false
    }

    override fun convert(holder: CommonViewHolder, t: List<MenuItemPlay>, position: Int) {

        holder.apply {
            // t[1] is read without a size check, relying on isForViewType having required at least
            // two items.
            setText(R.id.item_name_0, t[0].name)
            setText(R.id.item_odd_0, LotteryConfig.stripTrailingZeros(t[0].odds))

            setText(R.id.item_name_1, t[1].name)
            setText(R.id.item_odd_1, LotteryConfig.stripTrailingZeros(t[1].odds))
            applyTextStyle(getView<TextView>(R.id.item_name_0))
            applyTextStyle(getView<TextView>(R.id.item_name_1))

            // The third cell is set visible or hidden on every bind, so its visibility never
            // carries over from an earlier bind.
            if (t.size > 2) {
                setVisible(R.id.item_play_2, true)
                setText(R.id.item_name_2, t[2].name)
                setText(R.id.item_odd_2, LotteryConfig.stripTrailingZeros(t[2].odds))
                applyTextStyle(getView<TextView>(R.id.item_name_2))
                if (isItemSelected(t[2], playItemMaps, titleKey))
                    setBackgroundRes(R.id.item_play_2, R.drawable.k3_bg_play_item_click)
                else
                    setBackgroundRes(R.id.item_play_2, R.drawable.k3_bg_play_item)
            } else {
                setVisible(R.id.item_play_2, false)
            }

            if (isItemSelected(t[0], playItemMaps, titleKey)) {
                holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item_click)
            } else {
                holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item)
            }

            if (isItemSelected(t[1], playItemMaps, titleKey)) {
                holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item_click)
            } else {
                holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item)
            }


            // Each handler reads the selection when clicked, not when bound, and sends the flag
            // opposite to the state it finds: false to clear, true to select.
            setOnClickListener(R.id.item_play_0) {
                if (isItemSelected(t[0], playItemMaps, titleKey)) {
                    holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item)
                    clickListener?.onPlayItemChanged(t[0], false)
                } else {
                    holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item_click)
                    clickListener?.onPlayItemChanged(t[0], true)
                }
            }

            setOnClickListener(R.id.item_play_1) {
                if (isItemSelected(t[1], playItemMaps, titleKey)) {
                    holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item)
                    clickListener?.onPlayItemChanged(t[1], false)
                } else {
                    holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item_click)
                    clickListener?.onPlayItemChanged(t[1], true)
                }
            }

            setOnClickListener(R.id.item_play_2) {
                if (isItemSelected(t[2], playItemMaps, titleKey)) {
                    holder.setBackgroundRes(R.id.item_play_2, R.drawable.k3_bg_play_item)
                    clickListener?.onPlayItemChanged(t[2], false)
                } else {
                    holder.setBackgroundRes(R.id.item_play_2, R.drawable.k3_bg_play_item_click)
                    clickListener?.onPlayItemChanged(t[2], true)
                }
            }
        }
    }


    /**
     * Only forwards to LotteryConfig.setHe6BallBackground; every shown name view gets it on each
     * bind.
     */
    fun applyTextStyle(textView: TextView) {
        LotteryConfig.setHe6BallBackground(textView)
    }
}
