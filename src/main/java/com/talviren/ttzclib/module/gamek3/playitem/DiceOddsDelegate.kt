/*
 * Binds one row of a dice play grid for the odds column. A row holds one or two plays. Each play
 * is shown as its odds plus either a text name or up to three dice images built from its name.
 * convert splits each play name on underscores, and the number of parts decides which of the name
 * text and three dice views are shown. Each cell colours its background from isItemSelected
 * against playItemMaps under titleKey. Clicking a cell flips that background and reports the new
 * state through clickListener, which only reports once setListener has installed a listener.
 */
package com.talviren.ttzclib.module.gamek3.playitem

import com.talviren.commonlib.weight.delegate.core.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce.Menu.MenuItem.MenuItemPlay
import com.talviren.ttzclib.module.gamek3.playitem2.PlayItemFilter
import com.talviren.ttzclib.module.gamek3.playitem2.PlayItemListener
import com.talviren.ttzclib.module.gamek3.data.LotteryConfig

/**
 *  2，3骰子玩法：“赔率” 一列时
 */
class DiceOddsDelegate(
    val titleKey: String,
    val playItemMaps: HashMap<String, ArrayList<MenuItemPlay>>
) :
    PlayItemFilter<List<MenuItemPlay>> {
    /**
     * Null until setListener is called; until then clicks still toggle the background but report
     * to no one.
     */
    var clickListener: PlayItemListener? = null//子项的点击监听

    fun setListener(listener: PlayItemListener?) {
        clickListener = listener
    }
    override fun getItemViewLayoutId() = R.layout.item_odds_dele_k3_1_2

    /**
     * Any non-empty list matches, but convert shows only the first two plays, so extra entries are
     * never displayed.
     */
    override fun isForViewType(item: List<MenuItemPlay>, position: Int): Boolean {
        return item.isNotEmpty()
    }

    override fun convert(holder: CommonViewHolder, t: List<MenuItemPlay>, position: Int) {
        holder.setText(R.id.item_txt_odds_0, LotteryConfig.stripTrailingZeros(t[0].odds))

        //t[0]
        val splitName0 = t[0].name.split("_")
        //名称按“_”拆分，个数不确定
        if (splitName0.size == 1) {//只有一个，可能是骰子点数或文字
            //隐藏valuei显示name
            holder.setVisible(R.id.item_txt_dice_01, false)
            holder.setVisible(R.id.item_txt_dice_02, false)
            // A single part is drawn as a die only if diceValues contains it; the image index is
            // the value minus one, so "3" picks entry 2 of diceImageIds.
            if (LotteryConfig.diceValues.contains(splitName0[0])) {//单个数字的情况
                holder.setBackgroundRes(
                    R.id.item_txt_dice_00,
                    LotteryConfig.diceImageIds[splitName0[0].toInt() - 1]
                )
                holder.setVisible(R.id.item_txt_dice_00, true)
                holder.setVisible(R.id.item_txt_name_0, false)
            } else {
                // Any other single part, such as a word, is shown as plain text in place of the
                // dice.
                holder.setText(R.id.item_txt_name_0, splitName0[0])
                holder.setVisible(R.id.item_txt_dice_00, false)
                holder.setVisible(R.id.item_txt_name_0, true)
            }
        } else if (splitName0.size == 2) {//两个骰子的情况
            holder.setVisible(R.id.item_txt_name_0, false)
            holder.setVisible(R.id.item_txt_dice_00, true)
            // Two parts, e.g. "2_5", give image indexes 1 and 4; each part must parse as an
            // integer or toInt throws.
            holder.setBackgroundRes(
                R.id.item_txt_dice_00,
                LotteryConfig.getDiceImageId(splitName0[0].toInt() - 1)
            )
            holder.setVisible(R.id.item_txt_dice_01, true)
            holder.setBackgroundRes(
                R.id.item_txt_dice_01,
                LotteryConfig.getDiceImageId(splitName0[1].toInt() - 1)
            )
            // Each branch sets the visibility of all four name and dice views, so nothing left
            // visible by an earlier bind survives.
            holder.setVisible(R.id.item_txt_dice_02, false)
        } else {//三个骰子的情况
            // Three or more parts land here and only the first three are drawn, so "1_1_1_4" shows
            // three ones.
            holder.setVisible(R.id.item_txt_name_0, false)
            holder.setVisible(R.id.item_txt_dice_00, true)
            holder.setVisible(R.id.item_txt_dice_01, true)
            holder.setVisible(R.id.item_txt_dice_02, true)
            holder.setBackgroundRes(
                R.id.item_txt_dice_00,
                LotteryConfig.getDiceImageId(splitName0[0].toInt() - 1)
            )
            holder.setBackgroundRes(
                R.id.item_txt_dice_01,
                LotteryConfig.getDiceImageId(splitName0[1].toInt() - 1)
            )
            holder.setBackgroundRes(
                R.id.item_txt_dice_02,
                LotteryConfig.getDiceImageId(splitName0[2].toInt() - 1)
            )
        }

        //t[1]
        if (t.size == 1) {//只有一个子项不显示第二个
            // With a single play the second cell is hidden and gets neither a background nor a
            // click handler.
            holder.setVisible(R.id.item_play_1, false)
        } else {
            // The second play's selection background is set before its content is bound.
            if (isItemSelected(t[1], playItemMaps, titleKey))
                holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item_click)
            else
                holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item)

            holder.setVisible(R.id.item_play_1, true)
            holder.setText(R.id.item_txt_odds_1, LotteryConfig.stripTrailingZeros(t[1].odds))

            // The second play follows the same split rules as the first, applied to the
            // item_txt_dice_1x and item_txt_name_1 views.
            val splitName1 = t[1].name.split("_")
            //名称按“_”拆分，个数不确定
            if (splitName1.size == 1) {//只有一个，可能是骰子点数或文字
                //隐藏valuei显示name
                holder.setVisible(R.id.item_txt_dice_11, false)//value1
                holder.setVisible(R.id.item_txt_dice_12, false)//value2
                if (LotteryConfig.diceValues.contains(splitName1[0])) {//单个数字的情况
                    holder.setBackgroundRes(
                        R.id.item_txt_dice_10,
                        LotteryConfig.getDiceImageId(splitName1[0].toInt() - 1)
                    )
                    holder.setVisible(R.id.item_txt_dice_10, true)
                    holder.setVisible(R.id.item_txt_name_1, false)
                } else {
                    holder.setText(R.id.item_txt_name_1, splitName1[0])
                    holder.setVisible(R.id.item_txt_dice_10, false)
                    holder.setVisible(R.id.item_txt_name_1, true)
                }
            } else if (splitName1.size == 2) {//两个骰子的情况

                holder.setVisible(R.id.item_txt_name_1, false)
                holder.setVisible(R.id.item_txt_dice_10, true)
                holder.setVisible(R.id.item_txt_dice_11, true)
                holder.setVisible(R.id.item_txt_dice_12, false)

                holder.setBackgroundRes(
                    R.id.item_txt_dice_10,
                    LotteryConfig.getDiceImageId(splitName1[0].toInt() - 1)
                )//value0
                holder.setBackgroundRes(
                    R.id.item_txt_dice_11,
                    LotteryConfig.getDiceImageId(splitName1[1].toInt() - 1)
                )
            } else {//三个骰子的情况
                holder.setVisible(R.id.item_txt_name_1, false)
                holder.setVisible(R.id.item_txt_dice_10, true)
                holder.setVisible(R.id.item_txt_dice_11, true)
                holder.setVisible(R.id.item_txt_dice_12, true)

                holder.setBackgroundRes(
                    R.id.item_txt_dice_10,
                    LotteryConfig.getDiceImageId(splitName1[0].toInt() - 1)
                )//value0
                holder.setBackgroundRes(
                    R.id.item_txt_dice_11,
                    LotteryConfig.getDiceImageId(splitName1[1].toInt() - 1)
                )
                holder.setBackgroundRes(
                    R.id.item_txt_dice_12,
                    LotteryConfig.getDiceImageId(splitName1[2].toInt() - 1)
                )
            }
            // The selection check runs at click time, so the toggle follows playItemMaps as it
            // stands then; true is passed when the cell turns selected, false when it is cleared.
            holder.setOnClickListener(R.id.item_play_1) {
                if (isItemSelected(t[1], playItemMaps, titleKey)) {
                    holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item)
                    clickListener?.onPlayItemChanged(t[1], false)
                } else {
                    holder.setBackgroundRes(R.id.item_play_1, R.drawable.k3_bg_play_item_click)
                    clickListener?.onPlayItemChanged(t[1], true)
                }
            }
        }

        // The first cell's background and click handling are set last but use the same toggle as
        // the second cell.
        if (isItemSelected(t[0], playItemMaps, titleKey))
            holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item_click)
        else
            holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item)

        holder.setOnClickListener(R.id.item_play_0) {
            if (isItemSelected(t[0], playItemMaps, titleKey)) {
                holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item)
                clickListener?.onPlayItemChanged(t[0], false)
            } else {
                holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item_click)
                clickListener?.onPlayItemChanged(t[0], true)
            }
        }
    }
}
