/*
 * Draws the left menu, highlights the row at selectedPosition and puts a yellow circle on each row
 * whose position is in checkedIds. Tapping a different row moves the highlight, redraws every row
 * and then tells onMenuClickListener.
 */
package com.talviren.ttzclib.module.gamek3.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.talviren.commonlib.weight.recycler.SimpleRecyclerAdapter
import com.talviren.commonlib.weight.recycler.SimpleViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import java.util.HashSet

/**
 *
- K3开奖网数据适配器 游戏 左边菜单
 */
class GameMenuAdapter(context: Context, arr: ArrayList<K3GameResponce.Menu>) : SimpleRecyclerAdapter<K3GameResponce.Menu>(context, arr) {

    var selectedPosition = 0

    /**
     * Holds adapter positions, not item ids. The adapter never changes this set, so callers fill
     * it and refresh the list themselves.
     */
    val checkedIds = HashSet<Int>()

    var onMenuClickListener : OnMenuClickListener?= null

    interface OnMenuClickListener{

        fun onMenuClick(position: Int, menu: K3GameResponce.Menu)
    }

    override fun getLayoutId(position: Int): Int {
        return R.layout.item_k3_left_menu
    }

    override fun convert(holder: SimpleViewHolder, t: K3GameResponce.Menu, position: Int) {

        val tvCircle = holder.getView(R.id.tvCircle)

        val itemName = holder.getView(R.id.item_name) as TextView
        itemName.setText(t.name)
        val itemRoot = holder.getView(R.id.item_root)

        if(position == selectedPosition) {
            itemRoot!!.setBackgroundResource(R.drawable.k3_bg_left_menu_check)
            itemName.setTextColor(context.resources.getColor(R.color.white))
        } else {
            itemRoot!!.setBackgroundResource(R.drawable.k3_bg_left_menu_default)
            itemName.setTextColor(context.resources.getColor(R.color.textPrimary))
        }

        itemRoot.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the row that is already selected does nothing, so the listener fires
                // only when the selection changes.
                if (selectedPosition != position) {
                    selectedPosition = position
                    // Redraws all rows so the old row loses its highlight. For example, moving
                    // from 0 to 3 rebinds both rows with new backgrounds and text colours.
                    notifyDataSetChanged()
                    onMenuClickListener?.onMenuClick(position, t)
                }
            }
        })

        if(checkedIds.contains(position))
            tvCircle.setBackgroundResource(R.drawable.k3_bg_circle_yellow)
        else
            tvCircle.setBackgroundResource(R.drawable.k3_bg_circle_gray)
    }
}
