/*
 * Renders one list row of up to three lottery play options, each showing its name and odds, and
 * lets the user toggle them. The list framework calls isForViewType to decide whether this
 * delegate owns a row, then getItemViewLayoutId and convert to fill the row's three slots.
 * Selection state is not kept here: containsItem looks the play up in playItemMaps under titleKey,
 * and convert and every click read it again. A click flips the slot's look through updatePlayState
 * and reports the new state to the listener, if one is set.
 */
package com.talviren.ttzclib.module.gamek3.playitem

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.talviren.commonlib.util.dpToPx
import com.talviren.commonlib.weight.delegate.core.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce.Menu.MenuItem.MenuItemPlay
import com.talviren.ttzclib.module.gamek3.data.LotteryConfig
import com.talviren.ttzclib.module.gamek3.playitem2.PlayItemFilter
import com.talviren.ttzclib.module.gamek3.playitem2.PlayItemListener

//玩法点击事件处理
class PlayItemDelegate(
        val titleKey: String,
        val playItemMaps: HashMap<String, ArrayList<MenuItemPlay>>,
        private var requireItems: Boolean = false,
        private var allowZodiac: Boolean = false
) : PlayItemFilter<List<MenuItemPlay>> {
    /**
     * Optional; when it is null, clicks still restyle the slot but nothing is notified.
     */
    private var listener: PlayItemListener? = null
    /**
     * The twelve zodiac animal names; in the default mode a row whose first name exactly equals
     * one of these is not taken by this delegate.
     */
    private val zodiacNames = arrayListOf("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪")

    fun setListener(listener: PlayItemListener?){
        this.listener = listener
    }

    fun getListener(): PlayItemListener?{
        return listener
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_odds_dele_txt
    }

    /**
     * Only forwards to the interface's default implementation, so the membership rule lives in
     * PlayItemFilter.
     */
    override fun containsItem(item: MenuItemPlay, playItemMaps: HashMap<String, ArrayList<MenuItemPlay>>, titleKey: String): Boolean {
        return super<PlayItemFilter>.containsItem(item, playItemMaps, titleKey)
    }

    /**
     * 过滤由本代理显示的item
     */
    override fun isForViewType(item: List<MenuItemPlay>, position: Int): Boolean {
        // Modes are checked in order, so requireItems wins over allowZodiac, and only the first
        // name of the row is inspected. Example: a row starting with "虎" is taken when allowZodiac
        // is true but rejected in the default mode, while a row starting with "1" is rejected by
        // both.
        if (requireItems) {
            // 需要玩法
            return (item?.isNotEmpty() ?: false)//item不为空
        }

        if (allowZodiac) {
            // 生肖名称也可显示
            return (item?.isNotEmpty() ?: false)//item不为空
                    && !item[0].name.contains("""[0-9]+""".toRegex())//且第一个名称不含数字
                    && !item[0].name.contains("""[0-9]尾""".toRegex())
        }

        // Default mode: the first name must contain no digit and must not be one of the zodiac
        // names.
        return (item?.isNotEmpty() ?: false)//item不为空
                && !item[0].name.contains("""[0-9]+""".toRegex())//且第一个名称不含数字
                && !zodiacNames.contains(item[0].name)
                && !item[0].name.contains("""[0-9]尾""".toRegex())

    }

    /**
     * Slot 0 is always filled, so items needs at least one entry; isForViewType only accepts
     * non-empty rows.
     */
    override fun convert(holder: CommonViewHolder, items: List<MenuItemPlay>, position: Int) {
        //状态
        holder.setText(R.id.item_name_0,items[0].name)
        // Odds are shown through LotteryConfig.stripTrailingZeros rather than as their raw text.
        holder.setText(R.id.item_odd_0,LotteryConfig.stripTrailingZeros(items[0].odds))
        if(containsItem(items[0],playItemMaps,titleKey)){
            updatePlayState(holder,0,true)
        }else{
            updatePlayState(holder,0,false)
        }

        // Slots 1 and 2 are shown or hidden by size: one item hides both, two hides slot 2, and
        // three shows all of them.
        if (items.size == 1) {
            holder.setVisible(R.id.item_play_1,false)
            holder.setVisible(R.id.item_play_2,false)
        } else {
            holder.setText(R.id.item_name_1,items[1].name)
            holder.setText(R.id.item_odd_1,LotteryConfig.stripTrailingZeros(items[1].odds))
            holder.setVisible(R.id.item_play_1,true)
            if(containsItem(items[1],playItemMaps,titleKey)){
                updatePlayState(holder,1,true)
            }else{
                updatePlayState(holder,1,false)
            }

            if (items.size == 2) {
                holder.setVisible(R.id.item_play_2,false)
            } else if (items.size == 3) {
                holder.setText(R.id.item_name_2,items[2].name)
                holder.setText(R.id.item_odd_2,LotteryConfig.stripTrailingZeros(items[2].odds))
                holder.setVisible(R.id.item_play_2,true)
                if(containsItem(items[2],playItemMaps,titleKey)){
                    updatePlayState(holder,2,true)
                }else{
                    updatePlayState(holder,2,false)
                }
            }
        }

        //点击事件
        holder.setOnClickListener(R.id.item_play_0, object : View.OnClickListener {
            // The toggle direction comes from reading playItemMaps again on each click, not from
            // the slot's current background, so the map decides whether a click selects or
            // deselects.
            override fun onClick(view: View?) {
                if (containsItem(items[0], playItemMaps, titleKey)) {
                    updatePlayState(holder, 0, false)
                    listener?.onPlayItemChanged(items[0], false)
                } else {
                    updatePlayState(holder, 0, true)
                    listener?.onPlayItemChanged(items[0], true)
                }
            }
        })
        // Same toggle as slot 0, for the second play of the row.
        holder.setOnClickListener(R.id.item_play_1, object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (containsItem(items[1], playItemMaps, titleKey)) {
                    updatePlayState(holder, 1, false)
                    listener?.onPlayItemChanged(items[1], false)
                } else {
                    updatePlayState(holder, 1, true)
                    listener?.onPlayItemChanged(items[1], true)
                }
            }
        })
        // Same toggle as slot 0, for the third play of the row.
        holder.setOnClickListener(R.id.item_play_2, object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (containsItem(items[2], playItemMaps, titleKey)) {
                    updatePlayState(holder, 2, false)
                    listener?.onPlayItemChanged(items[2], false)
                } else {
                    updatePlayState(holder, 2, true)
                    listener?.onPlayItemChanged(items[2], true)
                }
            }
        })

        //调整间距
        if(items.size == 3 && !items[0].name.contains("""[0-9]+""".toRegex())){
            // A three-item row whose first name has no digit gets a 3dp right gap after each name,
            // and any other row gets 10dp. Example: a three-item row starting with "大" uses 3dp,
            // and one starting with "4" uses 10dp.
            setItemMargin(holder.getView(R.id.item_name_0) as TextView,dpToPx(3))
            setItemMargin(holder.getView(R.id.item_name_1) as TextView,dpToPx(3))
            setItemMargin(holder.getView(R.id.item_name_2) as TextView,dpToPx(3))
        }else{
            setItemMargin(holder.getView(R.id.item_name_0) as TextView,dpToPx(10))
            setItemMargin(holder.getView(R.id.item_name_1) as TextView,dpToPx(10))
            setItemMargin(holder.getView(R.id.item_name_2) as TextView,dpToPx(10))
        }
    }

    fun setItemMargin(textView: TextView, marginRightPx: Int){
        val layoutParams = textView.layoutParams as LinearLayout.LayoutParams ?: LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Left, top and bottom margins are reset to 0, so any values set in the layout file are
        // replaced.
        layoutParams.setMargins(0, 0, marginRightPx, 0) // 设置右边距
        // Assigning the params back makes the view request a new layout with the changed margin.
        textView.layoutParams = layoutParams
    }

    /**
     * Maps slot index 0 to 2 onto its view ids. Selected uses the click background and red name
     * text, and unselected uses the plain background and primary text colour. Any other index
     * changes nothing.
     */
    fun updatePlayState(holder: CommonViewHolder, position: Int, isClicked: Boolean){
        when(position){
            0 -> if(isClicked){
                holder.setBackgroundRes(R.id.item_play_0,R.drawable.k3_bg_play_item_click)
                holder.setTextColorRes(R.id.item_name_0,R.color.game_text_red2)
            }else{
                holder.setBackgroundRes(R.id.item_play_0, R.drawable.k3_bg_play_item)
                holder.setTextColorRes(R.id.item_name_0,R.color.textPrimary)
            }

            1 -> if(isClicked){
                holder.setBackgroundRes(R.id.item_play_1,R.drawable.k3_bg_play_item_click)
                holder.setTextColorRes(R.id.item_name_1,R.color.game_text_red2)
            }else{
                holder.setBackgroundRes(R.id.item_play_1,R.drawable.k3_bg_play_item)
                holder.setTextColorRes(R.id.item_name_1,R.color.textPrimary)
            }

            2 -> if(isClicked){
                holder.setBackgroundRes(R.id.item_play_2,R.drawable.k3_bg_play_item_click)
                holder.setTextColorRes(R.id.item_name_2,R.color.game_text_red2)
            }else{
                holder.setBackgroundRes(R.id.item_play_2,R.drawable.k3_bg_play_item)
                holder.setTextColorRes(R.id.item_name_2,R.color.textPrimary)
            }
        }
    }
}
