/*
 * Shows one play menu as a vertical list through PlayGroupAdapter, fed from the arguments that
 * newInstance packs. onViewCreated reads the menu, the item map, the category and the position
 * from the bundle, builds the adapter and forwards its text-item selections to itemListener. The
 * host can set itemListener at any time, because it is read when each event arrives.
 * refreshAdapter needs onViewCreated to have run with both arguments and a context, since the
 * adapter is lateinit.
 */
package com.talviren.ssczlib.module.game.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talviren.commonlib.base.BaseFragment
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameData
import com.talviren.ssczlib.module.game.adapter2.PlayGroupAdapter
import com.talviren.ssczlib.module.game.listener.ItemSelectListener
import kotlinx.android.synthetic.main.s_fragment_game_item_one.*

class GameItemOneFragment : BaseFragment() {

    private var menu: GameData.GameMenu? = null
    private var playItemMaps: HashMap<String, ArrayList<GameData.GameItem>>? = null
    lateinit var adapter: PlayGroupAdapter
    private var category: String = ""
    var itemListener: ItemSelectListener? = null

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null root, the layout params of the layout's root element are ignored; the
        // SuppressLint annotation silences that warning.
        return inflater.inflate(R.layout.s_fragment_game_item_one, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 获取传递的数据并初始化
        arguments?.let {
            // The cast is to a non-null type, so a missing "menu" entry throws here.
            menu = it.getSerializable("menu") as GameData.GameMenu
            // The cast is unchecked; a null map gets past here but fails at the !! when the
            // adapter is built.
            playItemMaps = it.getSerializable("playItemMaps") as HashMap<String, ArrayList<GameData.GameItem>>?
            category = it.getString("category")
            // The position becomes the adapter's typeId; getInt gives 0 when the key is absent.
            val position = it.getInt("position")
            // 安全检查上下文
            context?.let { ctx ->
                this.adapter = PlayGroupAdapter(
                        ctx,
                        menu = menu!!,
                        category = category,
                        playItemMaps = playItemMaps!!,
                        typeId = position
                    )
                itemOneRecyclerView.layoutManager = LinearLayoutManager(ctx)
                itemOneRecyclerView.adapter = this.adapter

                // The wrapper reads itemListener at event time, so a listener set after view
                // creation still gets events, and a null listener drops them.
                this.adapter.listener = (object : ItemSelectListener {
                    override fun onTextItemSelected(itemTitle: String, item: GameData.GameItem, selected: Boolean) {
                        itemListener?.onTextItemSelected(itemTitle, item, selected)
                    }
                })

            }
        }

    }

    // Throws UninitializedPropertyAccessException if called before onViewCreated built the
    // adapter.
    fun refreshAdapter(){
        this.adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        fun newInstance(
            menu: GameData.GameMenu, category: String,
            playItemMaps: HashMap<String, ArrayList<GameData.GameItem>>, position: Int
        ): GameItemOneFragment {
            val fragment = GameItemOneFragment()
            val args = Bundle()
            args.putSerializable("menu", menu)
            args.putSerializable("playItemMaps", playItemMaps)
            args.putString("category", category)
            // The page position is stored here and read back in onViewCreated as the adapter's
            // typeId.
            args.putInt("position", position)
            fragment.arguments = args
            return fragment
        }
    }
}
