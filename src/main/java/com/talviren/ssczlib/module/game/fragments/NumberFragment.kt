/*
 * Shows a three-column grid of number options for a game menu, and radio buttons for the first two
 * distinct item names in the menu's first group, with a third button used as the "nothing chosen"
 * state. Selections live in playMap, which comes from the arguments and is also handed to the
 * adapter. The entry whose key contains the first group's title holds the chosen options.
 * onViewCreated builds the adapter, groups the items by name and derives each group's maximum item
 * and minimum count, then calls refreshAll. Number clicks go through OptionClickListener, and
 * changing the radio type clears the adapter's selection.
 */
package com.talviren.ssczlib.module.game.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.util.logError
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameData
import com.talviren.ssczlib.module.game.adapter2.SixHourNumberAdapter
import com.talviren.ssczlib.module.game.listener.SelectionListener
import kotlinx.android.synthetic.main.s_fragment_game_item_three.*

/**
 * 号码选择页面，两个分组各对应一个单选按钮
 */
class NumberFragment : BaseFragment() {

    // Read from the arguments; when it is null, onViewCreated sets up no view state at all.
    private var menu: GameData.GameMenu? = null

    private var maxRestriction0 = 0
    private var maxRestriction1 = 0

    // Smallest restrictions[0] found in each group, used as the minimum number of picks. A group
    // with no restrictions keeps 1000.
    private var minNumber0 = 1000
    private var minNumber1 = 1000

    // Receives the chosen type item when the radio button changes, and each option click together
    // with the item matching the new count.
    var listener: SelectionListener? = null
    // True while rbHX0 is checked. It decides which group findItemByValue, showSelectedValue,
    // validateSelection and onHiddenChanged use.
    private var firstSelected = false
    private var selectedItem: GameData.GameItem? = null
    // Keys are "@"-separated strings. Only entries whose key contains the first group's title are
    // counted here.
    private lateinit var playMap: HashMap<String, ArrayList<GameData.GameOption>>
    private val groupTitles = ArrayList<String>()
    // Item name mapped to all items with that name. It is filled only when there are at least two
    // names.
    private val groupedItems = HashMap<String, List<GameData.GameItem>>()
    // Assigned only when menu is present, so later calls such as refreshAll would fail before
    // that.
    lateinit var numAdapter: SixHourNumberAdapter

    // 各分组中 restrictions[0] 最大的项
    var maxItem0: GameData.GameItem? = null
        // Assigned only in onViewCreated, and only when the first group has at least two item
        // names.
        private set
    var maxItem1: GameData.GameItem? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.s_fragment_game_item_three, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            menu = it.getSerializable("menu") as GameData.GameMenu?
            playMap = it.getSerializable("playItem6HMap") as HashMap<String, ArrayList<GameData.GameOption>>
        }
        menu?.let { menu ->
            context?.let { context ->

                // 初始化号码RecyclerView
                numRecyclerView.apply {
                    isNestedScrollingEnabled = false
                    // Change animations are off so notifyItemChanged redraws a row in place
                    // without a cross-fade.
                    layoutManager = GridLayoutManager(context, 3)
                    (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                }

                // Only groups[0] is ever used. Its title is also the substring that picks the
                // playMap entry.
                val groupTitle = menu.groups[0].title
                numAdapter = SixHourNumberAdapter(context, menu.options, playMap, groupTitle)
                numRecyclerView.adapter = numAdapter

                // 注册监听事件，用于显示选择的个数
                numAdapter.selectionListener = OptionClickListener(groupTitle, menu, this)

                // 查找所有分组的名字
                menu.groups[0].items.forEach {
                    // Keeps first-appearance order, so names A, B, A, C give [A, B, C], and only A
                    // and B get buttons.
                    if (!groupTitles.contains(it.name)) {
                        groupTitles.add(it.name)
                    }
                }
                // With a single name there is no button text, grouping or refresh.
                if (groupTitles.size > 1) {
                    // 将分组名显示在两个单选按钮上
                    rbHX0.text = "${menu.groups[0].title}${groupTitles[0]}\n "
                    rbHX1.text = "${menu.groups[0].title}${groupTitles[1]}\n "

                    // 以名字为key，分组数据为value值缓存，方便之后查找
                    groupTitles.forEach { title ->
                        groupedItems[title] = menu.groups[0].items.filter {
                            it.name == title
                        }
                    }
                    // Starts at the group's first item, and only a strictly larger first
                    // restriction replaces it. First values 3, 5, 5, 2 keep the first 5-item and
                    // give a minimum of 2. An empty first item compares as Int.MIN_VALUE.
                    maxItem0 = groupedItems[groupTitles[0]]!![0]
                    groupedItems[groupTitles[0]]!!.forEach {
                        if (it.restrictions.isNotEmpty()) {
                            if (it.restrictions[0] > (maxItem0!!.restrictions.firstOrNull() ?: Int.MIN_VALUE)) {
                                maxItem0 = it
                            }
                            if (it.restrictions[0] > maxRestriction0) {
                                maxRestriction0 = it.restrictions[0]
                            }
                            if (it.restrictions[0] < minNumber0) {
                                minNumber0 = it.restrictions[0]
                            }
                        }
                    }
                    // Same scan for the second group.
                    maxItem1 = groupedItems[groupTitles[1]]!![0]
                    groupedItems[groupTitles[1]]!!.forEach {
                        if (it.restrictions.isNotEmpty()) {
                            if (it.restrictions[0] > (maxItem1!!.restrictions.firstOrNull() ?: Int.MIN_VALUE)) {
                                maxItem1 = it
                            }
                            if (it.restrictions[0] > maxRestriction1) {
                                maxRestriction1 = it.restrictions[0]
                            }
                            if (it.restrictions[0] < minNumber1) {
                                minNumber1 = it.restrictions[0]
                            }
                        }
                    }

                    //刷新
                    refreshAll()
                }
            }
        }
    }

    // Returns the first item in the checked group whose first restriction equals value, or null
    // when none matches.
    fun findItemByValue(value: Int): GameData.GameItem? {
        val itemList = if (firstSelected) groupedItems[groupTitles[0]]!! else groupedItems[groupTitles[1]]!!
        itemList.forEach {
            it.restrictions.let { res ->
                if (res.firstOrNull() == value)
                    return it
            }
        }
        return null
    }

    // 根据已选数据刷新单选按钮的选中状态
    private fun refreshRadioType() {
        // 修改选中状态之前，先取消监听
        logError("=========refreshRadioType==============")
        // The listener is removed so that checking buttons below does not report a type change and
        // wipe the adapter's selection.
        rgType.setOnCheckedChangeListener(null)
        (rgType.getChildAt(2) as RadioButton).isEnabled = true

        // With no selections the third button is checked, so neither group is selected and
        // firstSelected ends up false.
        if (playMap.isNullOrEmpty()) {
            // 清空数据过来的 没数据，重置选项
            resetRadioChecks()
        }
        else{
            // 赋值给单选按钮，遍历列表
            playMap.keys.forEach {
                if (it.contains(menu!!.groups[0].title)) {
                    val array = it.split("@")
                    // Keys need more than five parts; part 3 is compared with the two max items'
                    // names. If several keys match, the last one decides the checked button.
                    if (array.size > 5) {
                        // 拆解key，下标3为分组名
                        if (array[3] == maxItem0?.name)
                            (rgType.getChildAt(0) as RadioButton).isChecked = true
                        else if (array[3] == maxItem1?.name)
                            (rgType.getChildAt(1) as RadioButton).isChecked = true
                    }
                }
            }
        }
        // The listener is off, so firstSelected is set here to follow the button checked above.
        firstSelected = rgType.checkedRadioButtonId == R.id.rbHX0
        // 选择按钮失效
        (rgType.getChildAt(2) as RadioButton).isEnabled = false
        // Reattached only after the checked state and firstSelected are settled.
        bindRadioListener()
    }

    /** 重置默认的选中状态 */
    private fun resetRadioChecks()
    {
        // Clears every button first, so only the third one remains checked.
        for (i in 0 until rgType.childCount) {
            val rb = rgType.getChildAt(i) as RadioButton
            if (rb.isChecked) {
                rb.isChecked = false
            }
        }

        (rgType.getChildAt(2) as RadioButton).isChecked = true
    }

    /** 注册单选按钮的选中监听 */
    private fun bindRadioListener()
    {
        // 监听注册
        rgType.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rbHX0) {
                // Reports the group's max-restriction item as the new type. This lambda does not
                // change playMap.
                listener?.onItemTypeSelected(maxItem0!!, true)
                firstSelected = true
            } else {
                firstSelected = false
                listener?.onItemTypeSelected(maxItem1!!, true)
            }
            // 刷新数据，哪怕数据完成是一样
            numAdapter.getSelectedPositions().forEach {
                // Each selected row is redrawn before the list is cleared below, because the
                // positions are needed to find those rows.
                numAdapter.notifyItemChanged(it)
            }
            // 清空选中列表
            numAdapter.getSelectedPositions().clear()

            // 按0个已选号码刷新显示
            showSelectedValue(0)
        }
    }

    /** 根据已选个数设置单选按钮上显示的文字 */
    @SuppressLint("SetTextI18n")
    fun showSelectedValue(count: Int)
    {
        // Looks for the item whose first restriction equals count. For count 0 that is an item
        // with restriction 0; otherwise the second text line is left blank. Only the checked
        // group's match becomes selectedItem.
        val item0 = groupedItems[groupTitles[0]]!!.firstOrNull { it.restrictions.firstOrNull() == count }
        if (item0 != null) {
            rbHX0.text = "${menu!!.groups[0].title}${groupTitles[0]}\n${item0.displayText}"
            if (firstSelected) {
                selectedItem = item0
            }
        } else {
            rbHX0.text = "${menu!!.groups[0].title}${groupTitles[0]}\n "
        }

        val item1 = groupedItems[groupTitles[1]]!!.firstOrNull { it.restrictions.firstOrNull() == count }
        if (item1 != null) {
            rbHX1.text = "${menu!!.groups[0].title}${groupTitles[1]}\n${item1.displayText}"
            if (!firstSelected) {
                selectedItem = item1
            }
        } else {
            rbHX1.text = "${menu!!.groups[0].title}${groupTitles[1]}\n "
        }
    }

    /** 校验自选号码是否满足 */
    fun validateSelection(): Boolean
    {
        // Count is the size of the first entry whose key contains the title, or 0 if there is
        // none. With minNumber0 = 2 and one pick in the first group, a toast appears and the
        // result is false.
        val count = playMap.keys.firstOrNull {
            it.contains(menu!!.groups[0].title)
        }.let {
            if (it != null)
                playMap[it]!!.size
            else
                0
        }
        if (firstSelected && count < minNumber0) {
            ToastUtils.showShort(getString(R.string.s_game_choice_least, minNumber0.toString()))
            return false
        }

        if (!firstSelected && count < minNumber1) {
            ToastUtils.showShort(getString(R.string.s_game_choice_least, minNumber1.toString()))
            return false
        }

        return true
    }

    /** 刷新显示 */
    fun refreshAll() {
        // 1. 刷新可选按钮
        refreshRadioType()

        // 2. 标记数据集
        numAdapter.notifyDataSetChanged()

        // 3. 按已选个数刷新单选按钮文字
        if (playMap.isNullOrEmpty()) {
            // Runs after refreshRadioType, so firstSelected already matches the checked button
            // when selectedItem is chosen.
            showSelectedValue(0)
        } else {
            playMap.keys.forEach {
                if (it.contains(menu!!.groups[0].title)) {
                    showSelectedValue(playMap[it]!!.size)
                    // Only the first matching key sets the text.
                    return@refreshAll
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // On hiding, a selection below the checked group's minimum is dropped and the view is
        // refreshed. The return right after remove stops the iteration over the keys once the map
        // has changed.
        if (hidden) {
            playMap.keys.forEach {
                if (it.contains(menu!!.groups[0].title)) {
                    val count = playMap[it]!!.size
                    if (firstSelected && count < minNumber0) {
                        playMap.remove(it)
                        refreshAll()
                        return
                    }

                    if (!firstSelected && count < minNumber1) {
                        playMap.remove(it)
                        refreshAll()
                        return
                    }
                }
            }
        }
    }

    /** 监听号码的点击 */
    class OptionClickListener(private val title: String, private val menu: GameData.GameMenu, private val fragment: NumberFragment) : SelectionListener {

        /**
         * Counts with the last matching key, then moves the count by one in the direction of the
         * click.
         */
        override fun onOptionSelected(optionBean: GameData.GameOption, isSelected: Boolean) {
            var count = 0
            fragment. playMap.keys.forEach {
                if (it.contains(title)) {
                    count = fragment.playMap[it]!!.size
                }
            }
            if (isSelected) {
                count += 1
            } else {
                count -= 1
            }
            // The item can be null when no item in the checked group has that count as its first
            // restriction.
            fragment. listener?.onItemOptionSelected(fragment.findItemByValue(count), optionBean, isSelected)
            fragment.showSelectedValue(count)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object FACTORY {
        /**
         * The bundle keys must match the ones read in onViewCreated.
         */
        fun newInstance(menu: GameData.GameMenu, playItem6HMap: HashMap<String, ArrayList<GameData.GameOption>>): NumberFragment {
            val fragment = NumberFragment()
            val bundle = Bundle()
            bundle.putSerializable("menu", menu)
            bundle.putSerializable("playItem6HMap", playItem6HMap)
            fragment.arguments = bundle
            return fragment
        }
    }
}
