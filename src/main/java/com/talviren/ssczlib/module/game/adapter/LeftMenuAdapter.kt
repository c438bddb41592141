/*
 * Shows a left-side menu in which one row is highlighted as selected, and each row has a small
 * circle showing whether that menu is marked. selectedPosition and checkedPositions are public,
 * and the adapter does not watch them. An owner that changes them directly must refresh the list
 * itself. Tapping a different row moves the highlight, redraws every row and then tells the
 * listener, while tapping the current row does nothing.
 */
package com.talviren.ssczlib.module.game.adapter

import android.content.Context
import android.widget.TextView
import com.talviren.commonlib.util.getColorCompat
import com.talviren.commonlib.weight.recycler.SimpleRecyclerAdapter
import com.talviren.commonlib.weight.recycler.SimpleViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameData

class LeftMenuAdapter(context: Context, arrayList: ArrayList<GameData.GameMenu>) : SimpleRecyclerAdapter<GameData.GameMenu>(context, arrayList) {
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    var selectedPosition = 0
    /**
     * Holds row positions rather than menu items, so the marks stay with the index if the list
     * changes.
     */
    val checkedPositions: HashSet<Int> = HashSet()
    var listener: OnItemClickListener? = null

    override fun getLayoutId(position: Int): Int = R.layout.s_item_left_menu

    override fun convert(holder: SimpleViewHolder, item: GameData.GameMenu, position: Int) {
        val guide = holder.getView(R.id.tvCircle)
        val txtName: TextView = holder.getView(R.id.item_name) as TextView
        // Titles longer than six characters are split into two lines at the midpoint; a
        // seven-character title becomes three characters, a newline, then four.
        var title = if (item.title.length > 6) {
            //长度大于6，截取
            item.title.substring(0, item.title.length / 2) + "\n" + item.title.substring(item.title.length / 2)
        } else
            item.title
        txtName.text = title

        val itemRoot = holder.getView(R.id.item_root)
        if (position == selectedPosition) {
            //点击则选中
            itemRoot.setBackgroundResource(R.drawable.s_gradint_orange)
            txtName.setTextColor(getColorCompat(mContext, R.color.white))
        } else {
            itemRoot.setBackgroundResource(R.drawable.s_bg_left_menu_default)
            txtName.setTextColor(getColorCompat(mContext, R.color.textPrimary))
        }

        itemRoot.setOnClickListener {
            // Redrawing all rows clears the old highlight, and the listener only hears real
            // changes of selection.
            if (selectedPosition != position) {
                selectedPosition = position
                notifyDataSetChanged()
                listener?.onItemClick(position, item)
            }
        }

        // The circle depends only on checkedPositions, which this adapter never changes itself.
        if (checkedPositions.contains(position)) {
            //已选中玩法
            guide.setBackgroundResource(R.drawable.s_bg_circle_yellow)
        } else {
            //无选中玩法
            guide.setBackgroundResource(R.drawable.s_bg_circle_gray)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, menu: GameData.GameMenu)
    }
}
