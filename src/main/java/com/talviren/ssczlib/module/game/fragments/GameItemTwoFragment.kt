/*
 * Shows a menu's options in a three-column grid through SixHourNumberAdapter and, when the menu
 * has groups, the first group's items in a second three-column grid through SixHourTypeAdapter.
 * Both adapters share the playItem6HMap selection map from the arguments. Option picks reach
 * optionListener tagged with groupTitle, and type picks reach its onItemTypeSelected. Map keys
 * that contain groupTitle belong to this page: validateSelections checks them against a minimum
 * count, and onHiddenChanged drops one under-filled key when the page is hidden. refreshAdapters
 * redraws both grids after the shared map changes.
 */
package com.talviren.ssczlib.module.game.fragments

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameData
import com.talviren.ssczlib.module.game.adapter2.SixHourNumberAdapter
import com.talviren.ssczlib.module.game.adapter2.SixHourTypeAdapter
import com.talviren.ssczlib.module.game.listener.SelectionListener
import kotlinx.android.synthetic.main.s_fragment_game_item_two.*

class GameItemTwoFragment : BaseFragment() {

    private var menu: GameData.GameMenu? = null
    // Only assigned from the arguments; validateSelections and onHiddenChanged throw if it was
    // never set.
    private lateinit var  playItem6HMap: HashMap<String, ArrayList<GameData.GameOption>>
    lateinit var  typeAdapter: SixHourTypeAdapter
    lateinit var  numAdapter: SixHourNumberAdapter
    var optionListener: SelectionListener? = null
    // The first group's title keys this page's choices; a menu with no group uses its own title.
    private val groupTitle get() = menu!!.groups.firstOrNull()?.title ?: menu!!.title

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing the container with attach false gives the view its params, while the fragment
        // manager attaches it.
        return inflater.inflate(R.layout.s_fragment_game_item_two, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 获取传递的数据并初始化
        arguments?.let {
            // The nullable cast lets a missing menu skip all view setup through menu?.let.
            menu = it.getSerializable("menu") as GameData.GameMenu?
            playItem6HMap = it.getSerializable("playItem6HMap") as HashMap<String, ArrayList<GameData.GameOption>>
        }

        menu?.let { data->
            // 安全检查上下文
            context?.let {ctx ->

                typeRecyclerView.isNestedScrollingEnabled = false
                // With nested scrolling off, neither grid takes nested scroll events itself.
                numRecyclerView.isNestedScrollingEnabled = false
                typeRecyclerView.layoutManager = GridLayoutManager(ctx, 3)
                numRecyclerView.layoutManager = GridLayoutManager(ctx, 3)

                // groupTitle is computed again on every access, here and in the listener below.
                numAdapter = SixHourNumberAdapter(ctx, data.options, playItem6HMap, groupTitle)

                (numRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                // With change animations turned off just before this, an option whose selection
                // changes is rebound in place without a cross-fade.
                numRecyclerView.adapter = numAdapter

                numAdapter.selectionListener = (object : SelectionListener {
                    override fun onOptionSelected(optionBean: GameData.GameOption, selected: Boolean) {
                        // Every option event is tagged with the current group title so the
                        // listener can file it under this page's key.
                        optionListener?.onTitledOptionSelected(groupTitle, optionBean, selected)
                    }
                })

                // typeAdapter is only built when a group exists; refreshAdapters skips it otherwise.
                if (data.groups.isNotEmpty()){
                    // Only the first group is shown; any later groups in data.groups are not
                    // displayed.
                    typeAdapter = SixHourTypeAdapter(ctx, data.groups[0], playItem6HMap)
                    (typeRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                    typeRecyclerView.adapter = typeAdapter

                    typeAdapter.selectionListener = (object : SelectionListener {
                        override fun onItemTypeSelected(itemType: GameData.GameItem, selected: Boolean) {
                            optionListener?.onItemTypeSelected(itemType, selected)
                        }
                    })
                }


            }
        }

    }

    // 校验当前分组下每项已选数量是否达到最少要求
    fun validateSelections():Boolean{
        // Keys of the current group are split on '@'. Field 8 is a comma list whose first number
        // is the minimum count. For example, "2,5" in field 8 with one option selected shows the
        // toast and returns false. Keys with fewer than nine fields are never checked, and an
        // empty map returns true. Only the first key that fails is reported. An empty field 8 (a
        // type with no restrictions) sets no minimum.
        for (key in playItem6HMap.keys) {
            if (key.contains(groupTitle)){
                val array = key.split("@")
                if(array.size > 8){
                    val num = array[8].split(",")[0].toIntOrNull() ?: 0
                    if (playItem6HMap[key]!!.size < num){
                        ToastUtils.showShort(getString(R.string.s_game_choice_least, num.toString()))
                        return false
                    }
                }
            }
        }
        return true
    }

    fun refreshAdapters(){
        // Uses the same condition that guarded typeAdapter's creation, so the lateinit adapter is
        // touched only when it exists.
        if (menu!!.groups.isNotEmpty()) typeAdapter.notifyDataSetChanged()
        numAdapter.notifyDataSetChanged()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only hiding triggers the cleanup; showing the page again changes nothing.
        if (hidden){
            // The key parsing and the minimum rule are the same as in validateSelections.
            for (key in playItem6HMap.keys) {
                if (key.contains(groupTitle)){
                    val array = key.split("@")
                    if(array.size > 8){
                        val num = array[8].split(",")[0].toIntOrNull() ?: 0
                        if (playItem6HMap[key]!!.size < num){
                            // Only the first under-filled key is removed per hide. With keys A
                            // (minimum 2, one selected) and B (minimum 3, none selected), hiding
                            // removes A and keeps B.
                            playItem6HMap.remove(key)
                            refreshAdapters()
                            // Returning right after the removal also stops the loop over the map's
                            // keys, which would otherwise throw ConcurrentModificationException on
                            // its next step.
                            return
                        }
                    }
                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * Packs the menu and the shared selection map under the keys that onViewCreated reads
         * back.
         */
        fun newInstance(menu: GameData.GameMenu,playItem6HMap: HashMap<String, ArrayList<GameData.GameOption>>): GameItemTwoFragment {
            val fragment = GameItemTwoFragment()
            val args = Bundle()
            args.putSerializable("menu", menu)
            args.putSerializable("playItem6HMap", playItem6HMap)
            fragment.arguments = args
            return fragment
        }
    }
}
