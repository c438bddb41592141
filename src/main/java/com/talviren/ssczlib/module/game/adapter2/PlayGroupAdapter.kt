/*
 * Binds each group of a game menu to a row with a title and a two-column grid of its items. Each
 * bind builds a fresh item adapter, one kind for the "k3" category and another for every other
 * category. Both kinds get the shared playItemMaps and a key built from typeId and the group. Item
 * selections from the nested grid are passed on to this adapter's own listener.
 */
package com.talviren.ssczlib.module.game.adapter2

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.talviren.commonlib.weight.delegate.DelegateAdapter
import com.talviren.commonlib.weight.delegate.core.CommonViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameData
import com.talviren.ssczlib.module.game.listener.ItemSelectListener

class PlayGroupAdapter(
        context: Context,
        private val menu: GameData.GameMenu,
        private var category: String,
        private val playItemMaps: HashMap<String, ArrayList<GameData.GameItem>>,
        private val typeId: Int
) : DelegateAdapter<GameData.GameGroup>(context, menu.groups) {

    var listener: ItemSelectListener? = null

    override fun initEmptyView() = R.layout.s_item_game_item

    override fun convert(holder: CommonViewHolder, t: GameData.GameGroup, i: Int) {
        holder.setText(R.id.item_title, t.name)

        // ItemOdds Recycler view
        val view = holder.getView(R.id.itemOddsRecyclerView) as RecyclerView
        view.layoutManager = GridLayoutManager(mContext, 2)
        var itemAdapter: PlayItemAdapter<GameData.GameItem>
        // Key for this group's selections; for example typeId 3, id 12 and name "A" give "3@12@A".
        val itemTitle = "$typeId@${t.id}@${t.name}"
        itemAdapter = when (category) {
            "k3" -> {
                GameK3TxtItemAdapter(mContext, t.items, itemTitle, playItemMaps)
            }
            else -> {
                GameTxtItemAdapter(mContext, t.items, category, menu.view, itemTitle, playItemMaps)
            }
        }
        // The relay reads listener at tap time, so a listener set after binding still receives
        // events.
        itemAdapter.listener = object : ItemSelectListener {
            override fun onTextItemSelected(itemTitle: String, item: GameData.GameItem, isSelect: Boolean) {
                listener?.onTextItemSelected(itemTitle, item, isSelect)
            }
        }
        view.adapter = itemAdapter
    }
}
