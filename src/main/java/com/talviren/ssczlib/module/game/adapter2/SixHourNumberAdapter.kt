/*
 * Renders a grid of number options that can be picked only once playItem6HMap has a key containing
 * title. A tap toggles an option: a deselect always goes through, while a select is refused with a
 * toast once the matching list reaches a cap parsed from the key. Each accepted change is reported
 * to selectionListener and the row is redrawn. The highlight is read from the map, not from
 * selectedPositions, and this adapter never writes the map, so the look changes only after the map
 * itself is updated.
 */
package com.talviren.ssczlib.module.game.adapter2

import android.content.Context
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.commonlib.weight.delegate.core.CommonViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameData
import com.talviren.ssczlib.module.game.listener.SelectionListener

class SixHourNumberAdapter(
        context: Context,
        list: List<GameData.GameOption>,
        private val playItem6HMap: HashMap<String, ArrayList<GameData.GameOption>>,
        private val title: String
): PlayItemAdapter<GameData.GameOption>(context, list) {

    var selectionListener: SelectionListener? = null
    /**
     * Positions picked through this adapter, returned by getSelectedPositions; rendering never
     * reads this list.
     */
    private val selectedPositions: ArrayList<Int> = ArrayList<Int>()

    override fun initEmptyView(): Int {
        return R.layout.s_item_game_6h_snum
    }

    override fun convert(holder: CommonViewHolder, t: GameData.GameOption, position: Int) {
        holder.setText(R.id.item_title, t.name)
        holder.setOnClickListener(R.id.item_root) {
            // 只有在选择了玩法类型的情况下才能选号码
            if (hasTitleEntries()) {
                if (isItemSelected(t)) {
                    // 取消选择逻辑...
                    selectedPositions.remove(position)
                    selectionListener?.onOptionSelected(t, false)
                } else {
                    // 提交限制
                    val limit = getLimit()
                    // The count comes from the map, so an option picked here counts toward the cap
                    // only once it appears in the map.
                    if (countTitleItems() >= limit) {
                        ToastUtils.showLong(mContext.getString(R.string.s_game_choice_most, limit.toString()))
                    } else {
                        // 选择逻辑...
                        selectedPositions.add(position)
                        selectionListener?.onOptionSelected(t, true)
                    }
                }
                notifyItemChanged(position)
            } else {
                ToastUtils.showLong(mContext.getString(R.string.s_game_pls_choose_type))
            }
        }
        if (isItemSelected(t)) {
            holder.setBackgroundRes(R.id.item_root, R.drawable.s_bg_game_type_checked)
            holder.setTextColorRes(R.id.item_title, R.color.white)
        } else {
            holder.setBackgroundRes(R.id.item_root, R.drawable.s_bg_game_type)
            holder.setTextColorRes(R.id.item_title, R.color.textPrimary)
        }
    }

    /** 判断条目是否选中 */
    private fun isItemSelected(item: GameData.GameOption): Boolean {
        // An option counts as selected when both name and code match in any list whose key
        // contains title, as a substring.
        playItem6HMap.keys.forEach {
            if (it.contains(title)) {
                playItem6HMap[it]!!.forEach { option ->
                    if (option.name == item.name && option.code == item.code) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /** 计算当前选中的数量(根据名称) */
    private fun countTitleItems(): Int {
        // Uses the first key containing title in map iteration order; when several keys match, the
        // rest are not counted.
        playItem6HMap.keys.forEach {
            if (it.contains(title)) {
                return playItem6HMap[it]!!.size
            }
        }
        return 0
    }

    /** 限注 */
    private fun getLimit(): Int {
        val limit = 100
        // The key is split on '@'. With more than 10 parts, the last part is the cap. With 9 or 10
        // parts, the cap is the number after the comma in part 8; for example
        // "a@b@c@d@e@f@g@h@x,5" gives 5. If no key yields a cap, it is 100, and a non-numeric part
        // throws NumberFormatException.
        playItem6HMap.keys.forEach { key ->
            if (key.contains(title)) {
                val strs = key.split("@")
                if (strs.size > 10) {
                    return strs[strs.size - 1].toInt()
                } else if (strs.size > 8) {
                    val temp = strs[8].split(",")
                    if (temp.size > 1) {
                        return temp[1].toInt()
                    }
                }
            }
        }
        return limit
    }

    /** 是否有该类型的投注 */
    private fun hasTitleEntries(): Boolean {
        playItem6HMap.keys.forEach {
            if (it.contains(title)) {
                return true
            }
        }
        return false
    }

    fun getSelectedPositions(): ArrayList<Int>{
        return selectedPositions
    }
}
