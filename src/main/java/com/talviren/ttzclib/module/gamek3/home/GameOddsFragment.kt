/*
 * Shows one menu's play items as an odds list in a RecyclerView. newInstance packs the menu, game
 * type, left position and play-item map into arguments, and onViewCreated unpacks them, fills the
 * shared items list from menu.played and builds an OddsAdapter over it. Selection changes from the
 * adapter are passed on to the public listener, and the host may then call refreshItems or
 * resetAdapter.
 */
package com.talviren.ttzclib.module.gamek3.home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talviren.commonlib.base.BaseFragment
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.module.gamek3.data.LotteryConfig
import com.talviren.ttzclib.module.gamek3.playitem.OddsAdapter
import com.talviren.ttzclib.module.gamek3.playitem2.PlayItemListener

import kotlinx.android.synthetic.main.frag_game_odds_recycleview.*

class GameOddsFragment : BaseFragment() {

    //游戏类型，-1 表示未传入
    private var type = -1
    /**
     * 左侧游戏分类位置
     */
    private var leftPosition = -1
    // Assigned only in onViewCreated, after the type and context checks; calling resetAdapter or
    // refreshItems before that throws.
    lateinit var adapter: OddsAdapter
    lateinit var menu: K3GameResponce.Menu
    /**
     * 监听
     */
    var listener: PlayItemListener? = null

    /**
     * list数据
     */
    private var playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>? = null

    /**
     * recyclerView数据
     */
    private val items = java.util.ArrayList<K3GameResponce.Menu.MenuItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_game_odds_recycleview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //获取数据
        val arguments = arguments
        if (arguments != null) {
            val menuObj = arguments.getSerializable("menu")
            // getInt yields 0 for a missing key, so the -1 sentinel survives only when arguments
            // is null or -1 was passed in.
            type = arguments.getInt("type")
            leftPosition = arguments.getInt("leftPosition")
            if (menuObj != null) {
                menu = menuObj as K3GameResponce.Menu
            }

            val itemsObj = arguments.getSerializable("playItemMaps")
            if (itemsObj != null) {
                playItemMaps = itemsObj as HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>
            }
        }

        if (type == -1)
            return

        val mcontext = context ?: return
        items.clear()

        // menu must have been set from the "menu" argument; the adapter receives this same list,
        // so later edits to items show after a notify call.
        items.addAll(menu.played)
        val mLayoutManager = LinearLayoutManager(mcontext)
        fragOddsRecycleview.layoutManager = mLayoutManager
        // The play-item map is required; without the "playItemMaps" argument the !! throws.
        adapter = OddsAdapter(mcontext, items, leftPosition,  this.type,this.playItemMaps!!)

        fragOddsRecycleview.adapter = adapter

        // Forwards each selection change to listener; if none is set, the event is dropped.
        adapter.setPlayListener(object : PlayItemListener {
            override fun onPlayItemTitleChanged(itemTitle: String, item: K3GameResponce.Menu.MenuItem.MenuItemPlay, selected: Boolean) {

                listener?.onPlayItemTitleChanged(itemTitle, item, selected)

            }

        })

        fragOddsRecycleview.setHasFixedSize(true)
    }

    /**
     * 重置adapter数据
     */
    fun resetAdapter() {
        adapter.refresh()
    }

    // Replaces the contents of the list the adapter already holds, then sets the adapter's mode
    // and position before one full redraw.
    fun refreshItems(list: ArrayList<K3GameResponce.Menu.MenuItem>, playMode: Int, leftPosition: Int) {
        items.clear()
        items.addAll(list)
        adapter.playMode = playMode
        adapter.leftPosition = leftPosition
        adapter.notifyDataSetChanged()
        LotteryConfig.checkString("=====fragment==refreshNewData=" + list.size)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * Bundle keys here must match those read in onViewCreated; the map is put as Serializable
         * and cast back there.
         */
        fun newInstance(menu: K3GameResponce.Menu, type: Int, leftPosition: Int, playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>): BaseFragment {
            val bundle = Bundle()
            bundle.putSerializable("menu", menu)
            bundle.putInt("type", type)
            bundle.putInt("leftPosition", leftPosition)
            bundle.putSerializable("playItemMaps", playItemMaps)
            val fragment = GameOddsFragment()
            fragment.arguments = bundle
            return fragment

        }
    }

}
