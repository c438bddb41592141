/*
 * Binds one list row of up to four number plays, each a ball name with its odds, and lets the user
 * toggle them. isForViewType claims rows whose first play has a numeric name. convert then fills
 * the four fixed slots in order and marks a slot as chosen when containsItem finds its play in
 * playItemMaps under titleKey. Each tap is passed to the listener with the new state.
 */
package com.talviren.ttzclib.module.gamek3.playitem

import android.widget.TextView
import com.talviren.commonlib.weight.delegate.core.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce.Menu.MenuItem.MenuItemPlay
import com.talviren.ttzclib.module.gamek3.data.LotteryConfig
import com.talviren.ttzclib.module.gamek3.gametype.GameType
import com.talviren.ttzclib.module.gamek3.playitem2.PlayItemFilter
import com.talviren.ttzclib.module.gamek3.playitem2.PlayItemListener

/**
 * 号码玩法（28、时时彩、重庆农场）：一行最多4个号码球 + 赔率
 */
class MultiPlayOdds(
    val titleKey: String,
    val playItemMaps: HashMap<String, ArrayList<MenuItemPlay>>,
    private val gameType: GameType = GameType.NONE
) : PlayItemFilter<List<MenuItemPlay>> {
    var listener: PlayItemListener? = null
    /**
     * These are parallel slot ids: index i in playIds, nameIds and oddIds is the same slot, and
     * convert walks playIds.indices, so all three arrays must keep the same length.
     */
    private val playIds = arrayOf(R.id.item_play_0, R.id.item_play_1, R.id.item_play_2, R.id.item_play_3)
    private val nameIds = arrayOf(R.id.item_name_0, R.id.item_name_1, R.id.item_name_2, R.id.item_name_3)
    private val oddIds = arrayOf(R.id.item_odd_0, R.id.item_odd_1, R.id.item_odd_2, R.id.item_odd_3)

    override fun getItemViewLayoutId(): Int = R.layout.item_odds_dele_multi_play

    // 名称含数字（不含“尾”）的行由本代理显示
    override fun isForViewType(item: List<MenuItemPlay>, position: Int): Boolean {
        // Only the first play is tested. A row starting with "12" matches; a row starting with
        // "3尾", or with no digit in its name, does not.
        return item.isNotEmpty() && item[0].name.contains("""[0-9]+""".toRegex())
                && !item[0].name.contains("""[0-9]尾""".toRegex())
    }

    override fun convert(holder: CommonViewHolder, t: List<MenuItemPlay>, position: Int) {
        for (i in playIds.indices) {
            // A row of two plays shows slots 0 and 1 and sets slots 2 and 3 not visible. Plays
            // past the fourth are never shown.
            holder.setVisible(playIds[i], i < t.size)
            if (i >= t.size) continue
            val play = t[i]
            holder.setText(nameIds[i], play.name)
            holder.setText(oddIds[i], LotteryConfig.stripTrailingZeros(play.odds))
            val name = holder.getView<TextView>(nameIds[i])
            // GameType.NONE gets the 28-style ball background; any other game type gets the 时时彩
            // one.
            if (gameType == GameType.NONE) LotteryConfig.setNum28Background(name) else LotteryConfig.setSscNumBackground(name)
            updatePlayState(holder, i, containsItem(play, playItemMaps, titleKey))
            holder.setOnClickListener(playIds[i]) {
                // The state is read again at click time. This class never changes playItemMaps, so
                // a slot stays toggled across clicks and rebinds only if the listener updates the
                // map.
                val checked = !containsItem(play, playItemMaps, titleKey)
                updatePlayState(holder, i, checked)
                listener?.onPlayItemChanged(play, checked)
            }
        }
    }

    private fun updatePlayState(holder: CommonViewHolder, i: Int, checked: Boolean) {
        holder.setBackgroundRes(playIds[i], if (checked) R.drawable.k3_bg_play_item_click else R.drawable.k3_bg_play_item)
    }
}
