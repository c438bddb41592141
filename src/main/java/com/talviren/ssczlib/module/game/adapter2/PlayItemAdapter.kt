/*
 * Base for option grids that holds a shared selection listener and two checks over a map of picked
 * items keyed by title. containsItem looks under one key for an item with the same type and name.
 * judgePlayLegal caps the list under one key, and across all keys it caps the entries that share
 * the item's name. When either cap is reached it shows a toast and returns false.
 */
package com.talviren.ssczlib.module.game.adapter2

import android.content.Context
import android.text.TextUtils
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.commonlib.weight.delegate.DelegateAdapter
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameData
import com.talviren.ssczlib.module.game.listener.ItemSelectListener

abstract class PlayItemAdapter<T>(context: Context, list: List<T>) : DelegateAdapter<T>(context, list) {

    var listener: ItemSelectListener? = null

    fun containsItem(
            titleKey: String,
            playItemMaps: HashMap<String, ArrayList<GameData.GameItem>>,
            itemsBean: GameData.GameItem
    ): Boolean {
        if (playItemMaps.containsKey(titleKey)) {
            val list = playItemMaps.get(titleKey)!!
            list.forEach {
                if (it.type == itemsBean.type && it.name == itemsBean.name) {
                    return true
                }
            }
        }
        return false
    }

    fun judgePlayLegal(
            item: GameData.GameItem,
            playItemMaps: HashMap<String, ArrayList<GameData.GameItem>>,
            titleKey: String,
            limit: Int = 7,
            toastStr: String = CommonLib.getContext().resources.getString(R.string.s_game_limit_pk_total_num)
    ): Boolean {
        if (playItemMaps.containsKey(titleKey)) {
            val list = playItemMaps.get(titleKey)!!
            // The cap is checked before adding: with limit 7, a key already holding 7 items
            // rejects the next one.
            if (list.size >= limit) {
                ToastUtils.showShort(toastStr)
                return false
            }
        }
        // Runs only after the per-key cap passes, so each call shows at most one toast.
        if (!checkSameRank(
                        item,
                        playItemMaps
                )
        ) {
            return false
        }
        return true
    }

    /** 检查同一名次的选择数：同一名次最多选7个 **/
    private fun checkSameRank(
            item: GameData.GameItem,
            map: HashMap<String, ArrayList<GameData.GameItem>>
    ): Boolean {
        // Matches by name alone across every list in the map, whatever the key or type; the bound
        // of 7 stays fixed and does not follow limit.
        var count = 0
        map.keys.forEach { key ->
            map[key]!!.forEach {
                if (TextUtils.equals(item.name, it.name)) {
                    count++
                }
            }
        }
        if (count >= 7) {
            ToastUtils.showShort(CommonLib.getContext().resources.getString(R.string.s_game_limit_pk_same_rank))
            return false
        }
        return true
    }

}
