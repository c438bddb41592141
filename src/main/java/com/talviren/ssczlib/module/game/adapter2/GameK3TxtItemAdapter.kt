/*
 * Binds rows whose title is a comma-separated list of up to three values. Each part found in
 * GameDataCache.getDiceValues() is drawn as a 10dp dice image, and a single non-dice title is
 * shown as plain text. The odds are written through GameDataCache.stripTrailingZeros. The row's
 * checked look depends on containsItem(titleKey, playItemMaps, item). A tap reports the opposite
 * of that state to listener and then rebinds the row.
 */
package com.talviren.ssczlib.module.game.adapter2

import android.content.Context
import android.view.View
import android.widget.TextView
import com.talviren.commonlib.util.dpToPx
import com.talviren.commonlib.util.getColorCompat
import com.talviren.commonlib.weight.delegate.core.CommonViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameData
import com.talviren.ssczlib.module.game.data.GameDataCache

class GameK3TxtItemAdapter(
    context: Context,
    list: List<GameData.GameItem>,
    private val titleKey: String,
    private val playItemMaps: HashMap<String, ArrayList<GameData.GameItem>>,
) : PlayItemAdapter<GameData.GameItem>(context, list) {

    /**
     * Returns the row layout. bindItem looks up item_root, item_txt_1 to item_txt_3 and
     * item_txt_odd in it, so all of them must exist.
     */
    override fun initEmptyView(): Int {
        return R.layout.s_item_game_item_txt_k3
    }

    override fun bindItem(
        holder: CommonViewHolder,
        item: GameData.GameItem,
        position: Int
    ) {
        // For example, "2,5" gives two parts, "1,3,6" gives three, and a title with no comma gives
        // one. Only the first three parts are ever read.
        val sList = item.title.split(",")

        val view0 = holder.getView<TextView>(R.id.item_txt_1)
        val view1 = holder.getView<TextView>(R.id.item_txt_2)
        val view2 = holder.getView<TextView>(R.id.item_txt_3)
        val txtOdds = holder.getView<TextView>(R.id.item_txt_odd)
        txtOdds.text = GameDataCache.stripTrailingZeros(item.odds.toString())
        // Set only when item_txt_1 shows the raw title as text. The checked-state colouring
        // further down then recolours that text too.
        var isEmpty = false
        if (sList.size > 1) {
            holder.setVisible(R.id.item_txt_2, true)
            if (sList.size == 2){
                // Each part is converted with toInt() only after it matches a dice value.
                if (GameDataCache.getDiceValues().contains(sList[0])){
                    //设置了骰子的前提图片
                    view0.setBackgroundResource(GameDataCache.diceIcon(sList[0].toInt()))
                    setDotSize(view0)
                }
                if (GameDataCache.getDiceValues().contains(sList[1])){
                    view1.setBackgroundResource(GameDataCache.diceIcon(sList[1].toInt()))
                    setDotSize(view1)
                }
                holder.setVisible(R.id.item_txt_3, false)
            }else{
                if (GameDataCache.getDiceValues().contains(sList[0])){
                    //设置了骰子的前提图片
                    view0.setBackgroundResource(GameDataCache.diceIcon(sList[0].toInt()))
                    setDotSize(view0)
                }
                if (GameDataCache.getDiceValues().contains(sList[1])){
                    view1.setBackgroundResource(GameDataCache.diceIcon(sList[1].toInt()))
                    setDotSize(view1)
                }
                if (GameDataCache.getDiceValues().contains(sList[2])){
                    view2.setBackgroundResource(GameDataCache.diceIcon(sList[2].toInt()))
                    setDotSize(view2)
                }
                holder.setVisible(R.id.item_txt_3, true)
            }
        }else{
            // With a single part, a dice value gives one image. Anything else is written as text,
            // and the second and third cells are hidden.
            if (GameDataCache.getDiceValues().contains(sList[0])) {
                //设置了骰子的前提图片
                if (GameDataCache.getDiceValues().contains(sList[0])){
                    //设置了骰子的前提图片
                    view0.setBackgroundResource(GameDataCache.diceIcon(sList[0].toInt()))
                    setDotSize(view0)
                }
            } else {
                holder.setText(R.id.item_txt_1, item.title)
                isEmpty = true
            }
            holder.setVisible(R.id.item_txt_2, false)
            holder.setVisible(R.id.item_txt_3, false)
        }
        holder.setOnClickListener(R.id.item_root, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The flag passed to the listener is the inverse of the current state: false for a
                // row that is already contained, true otherwise.
                if (containsItem(titleKey, playItemMaps, item)) {
                    listener?.onTextItemSelected(titleKey, item, false)
                } else {
                    listener?.onTextItemSelected(titleKey, item, true)
                }
                // Rebinds this row so that the background and colours below are worked out again
                // against playItemMaps.
                notifyItemChanged(position)
            }
        })

        if (containsItem(titleKey, playItemMaps, item)) {
            holder.setBackgroundRes(R.id.item_root, R.drawable.s_bg_game_item_checked)
            txtOdds.setTextColor(mContext.getColorCompat(R.color.white))
            if (isEmpty){
                view0.setTextColor(mContext.getColorCompat(R.color.white))
            }


        } else {
            holder.setBackgroundRes(R.id.item_root, R.drawable.s_bg_game_item)
            txtOdds.setTextColor(mContext.getColorCompat(R.color.textPrimary))
            if (isEmpty){
                view0.setTextColor(mContext.getColorCompat(R.color.textPrimary))
            }
        }
    }

    /**
     * TextView.setWidth and setHeight fix the cell to exactly this size, so the dice image fills a
     * 10dp square.
     */
    private fun setDotSize(view:TextView){
        view.width = 10.dpToPx()
        view.height = 10.dpToPx()
    }


}
