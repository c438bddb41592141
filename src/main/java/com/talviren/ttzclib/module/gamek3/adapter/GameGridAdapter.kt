/*
 * Shows each game group as a row with its title above a two-column grid of the group's entries,
 * and alternates the row backgrounds. A click on an entry in any group must pass one shared time
 * gate and the clickable switch before onGameItemClickListener gets the entry and its group title.
 */
package com.talviren.ttzclib.module.gamek3.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.talviren.commonlib.weight.recycler.SimpleRecyclerAdapter
import com.talviren.commonlib.weight.recycler.SimpleViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.module.gamek3.data.LotteryConfig

/**
 * K3 游戏玩法分组适配器，每组内的选项以两列网格显示
 */
class GameGridAdapter(context: Context, arr: ArrayList<K3GameResponce.GameBean>)
    : SimpleRecyclerAdapter<K3GameResponce.GameBean>(context, arr) {

    /**
     * Every inner grid shares this value, so an accepted tap in one group also blocks taps in all
     * other groups until tickInterval has passed. It moves only when a click is accepted.
     */
    var lastClickTime = 0L

    interface OnGameItemClickListener {

        fun onGameItemClick(game: K3GameResponce.GameBean.DataBean, title: String)
    }

    var onGameItemClickListener : OnGameItemClickListener?= null

    /**
     * While this is false, entry clicks are ignored and lastClickTime stays unchanged.
     */
    var clickable = true

    override fun getLayoutId(position: Int): Int {
        return R.layout.item_k3_type_menu
    }

    override fun convert(holder: SimpleViewHolder, t: K3GameResponce.GameBean, position: Int) {

        holder.setText(R.id.item_name, t.title)

        val recyclerView = holder.getView(R.id.item_recyclerView) as RecyclerView
        // A new layout manager and inner adapter are set on every bind, because a recycled row
        // view may now show another group.
        recyclerView.layoutManager = GridLayoutManager(mContext, 2)

        val itemRoot = holder.getView(R.id.item_root)
        // Even positions are white and odd ones are #F7F7F7, so rows 0 and 2 are white and row 1
        // is grey.
        if (position % 2 == 0) {
            itemRoot.setBackgroundColor(mContext.resources.getColor(R.color.white))
        } else {
            itemRoot.setBackgroundColor(Color.parseColor("#F7F7F7"))
        }

        recyclerView.adapter = object : SimpleRecyclerAdapter<K3GameResponce.GameBean.DataBean>(mContext, t.data) {

            override fun getLayoutId(i: Int): Int {
                return R.layout.item_k3_type_menu_text
            }

            override fun convert(gameHolder: SimpleViewHolder, game: K3GameResponce.GameBean.DataBean, position: Int) {

                val itemNameText = gameHolder.getView(R.id.item_name_text) as TextView
                itemNameText.text = game.title
                itemNameText.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val new = System.currentTimeMillis()
                        LotteryConfig.checkString("========currentTimeMillis====== $new" +
                                " $lastClickTime")
                        // The test is strictly greater, so a tap exactly tickInterval ms after the
                        // last accepted one is dropped.
                        if (new - lastClickTime > LotteryConfig.tickInterval && clickable) {
                            lastClickTime = new
                            LotteryConfig.checkString("========currentTimeMillis==chooseListner?.choose(t2,t.title)")
                            onGameItemClickListener?.onGameItemClick(game, t.title)
                        }
                    }
                })
            }
        }
    }
}
