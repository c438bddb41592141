/*
 * Renders a group's play types as a single-choice grid whose selected state is read back from
 * playItem6HMap keys. A tap reports a select or deselect to selectionListener. It then redraws
 * both the tapped row and the last row bound as selected. The adapter never writes the map, so the
 * look changes only once the map is updated. A selected row shows altOdds when some key's embedded
 * code matches an option stored under that key.
 */
package com.talviren.ssczlib.module.game.adapter2

import android.content.Context
import com.talviren.commonlib.weight.delegate.core.CommonViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameData
import com.talviren.ssczlib.module.game.listener.SelectionListener

class SixHourTypeAdapter(
        context: Context,
        private val group: GameData.GameGroup,
        private val playItem6HMap: HashMap<String, ArrayList<GameData.GameOption>>
) : PlayItemAdapter<GameData.GameItem>(context, group.items) {

    var selectionListener: SelectionListener? = null
    /**
     * Position of the last row bound as selected; it is -1 until such a row is bound and is not
     * reset when that item is deselected.
     */
    private var selectedPosition: Int = -1

    override fun initEmptyView(): Int {
        return R.layout.s_item_game_6h_type
    }

    override fun convert(holder: CommonViewHolder, t: GameData.GameItem, position: Int) {
        holder.setText(R.id.item_title, t.name)
        holder.setText(R.id.item_odds, t.odds)

        holder.setOnClickListener(R.id.item_root) {
            // 只能选择1个，取消前面一个
            if (group.items.size > selectedPosition && selectedPosition >= 0) {
                notifyItemChanged(selectedPosition)
            }
            if (isItemSelected(t)) {
                selectionListener?.onItemTypeSelected(t, false)
            } else {
                selectionListener?.onItemTypeSelected(t, true)
            }
            notifyItemChanged(position)
        }
        if (isItemSelected(t)) {
            holder.setBackgroundRes(R.id.item_root, R.drawable.s_bg_game_type_checked)
            holder.setTextColorRes(R.id.item_title, R.color.white)
            holder.setTextColorRes(R.id.item_odds, R.color.white)
            if (hasOddsSelected()) {
                holder.setText(R.id.item_odds, t.altOdds)
            } else {
                holder.setText(R.id.item_odds, t.odds)
            }
            selectedPosition = position
        } else {
            holder.setBackgroundRes(R.id.item_root, R.drawable.s_bg_game_type)
            holder.setTextColorRes(R.id.item_title, R.color.textPrimary)
            holder.setTextColorRes(R.id.item_odds, R.color.textPrimary)
        }
    }

    /** 条目是否被选中 */
    private fun isItemSelected(item: GameData.GameItem): Boolean {
        playItem6HMap.keys.forEach {
            val strs = it.split("@")
            // Matches when part 2 equals type and part 3 equals name; for example "x@y@T@N" marks
            // the item with type T and name N.
            if (strs.size > 3 && strs[2] == item.type && strs[3] == item.name) {
                return true
            }
        }
        return false
    }

    /** 是否已选赔率 */
    private fun hasOddsSelected(): Boolean {
        playItem6HMap.keys.forEach {
            val strs = it.split("@")
            // Only keys with at least 7 parts count; part 6 is compared with the code of each
            // option listed under that same key.
            if (strs.size > 6) {
                playItem6HMap[it]!!.forEach {
                    if (it.code == strs[6]) {
                        return true
                    }

                }
            }
        }
        return false
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun getGroup(): GameData.GameGroup {
        return group
    }
}
