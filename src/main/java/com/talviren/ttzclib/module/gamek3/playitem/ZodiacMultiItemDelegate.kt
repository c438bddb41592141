/*
 * Renders a single play named either as a tail digit such as "3尾" or as a zodiac sign, showing its
 * name, its odds and a row of number balls coloured from LotteryConfig's red, green and blue sets.
 * A tail play lists the numbers ending in that digit. A zodiac play lists the numbers that
 * zodiacNumbers gives for the sign reached after shifting by yearOffset. A tap toggles the
 * highlight and name colour against containsItem for titleKey and reports the change to the
 * listener.
 */
package com.talviren.ttzclib.module.gamek3.playitem

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talviren.commonlib.weight.delegate.core.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.module.gamek3.data.LotteryConfig
import com.talviren.ttzclib.module.gamek3.playitem2.PlayItemFilter
import com.talviren.ttzclib.module.gamek3.playitem2.PlayItemListener
import java.util.Calendar

/**
 * 生肖/尾数玩法渲染（item_odds_dele_multi_imgs）
 * 玩法名为 "[0-9]尾" 格式，或生肖名（鼠/牛/虎/兔/龙/蛇/马/羊/猴/鸡/狗/猪）
 */
class ZodiacMultiItemDelegate(
    val titleKey: String,
    val playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>
) : PlayItemFilter<List<K3GameResponce.Menu.MenuItem.MenuItemPlay>> {

    private var listener: PlayItemListener? = null

    fun setListener(listener: PlayItemListener?) {
        this.listener = listener
    }

    /**
     * yearOffset is derived from this once, at construction, so an instance keeps the offset of
     * the year it was created in.
     */
    private val startYear = 2016

    /**
     * The 猴 row has five numbers and every other row has four, which decides whether the fifth
     * ball slot is shown.
     */
    private val zodiacNumbers = hashMapOf(
        "鼠" to arrayListOf("09","21","33","45"),
        "牛" to arrayListOf("08","20","32","44"),
        "虎" to arrayListOf("07","19","31","43"),
        "兔" to arrayListOf("06","18","30","42"),
        "龙" to arrayListOf("05","17","29","41"),
        "蛇" to arrayListOf("04","16","28","40"),
        "马" to arrayListOf("03","15","27","39"),
        "羊" to arrayListOf("02","14","26","38"),
        "猴" to arrayListOf("01","13","25","37","49"),
        "鸡" to arrayListOf("12","24","36","48"),
        "狗" to arrayListOf("11","23","35","47"),
        "猪" to arrayListOf("10","22","34","46")
    )

    /**
     * The order matters, because the year shift is applied to a sign's index in this list.
     */
    private val zodiacNames = arrayListOf("鼠","牛","虎","兔","龙","蛇","马","羊","猴","鸡","狗","猪")
    private var yearOffset = Calendar.getInstance().get(Calendar.YEAR) - startYear

    override fun getItemViewLayoutId(): Int = R.layout.item_odds_dele_multi_imgs

    override fun isForViewType(item: List<K3GameResponce.Menu.MenuItem.MenuItemPlay>, position: Int): Boolean {
        // Takes only one play per row; a regex hit such as "3尾" or an exact sign name selects this
        // delegate.
        if (item.size != 1) return false
        val name = item[0].name
        return name.contains(Regex("[0-9]尾")) || zodiacNames.contains(item[0].name)
    }

    override fun convert(holder: CommonViewHolder, items: List<K3GameResponce.Menu.MenuItem.MenuItemPlay>, position: Int) {
        val name = items[0].name
        val llImgs = holder.getView(R.id.item_ll_imgs) as LinearLayout

        holder.setText(R.id.item_txt_name, items[0].name)
        holder.setText(R.id.item_txt_odds, LotteryConfig.stripTrailingZeros(items[0].odds))

        // 填充图片数字
        if (name.contains(Regex("[0-9]尾"))) {
            // The first character is taken as the tail digit, so a tail name is expected to start
            // with it.
            val prefix = name.substring(0, 1)
            // For "0尾" the first slot is hidden and numbering starts at 1, so "00" is never
            // produced. With five children in llImgs, "0尾" yields 10, 20, 30, 40 and "3尾" yields
            // 03, 13, 23, 33, 43.
            val firstIndex = if (name.contains("0")) {
                holder.setVisible(R.id.item_img_1, false)
                1
            } else {
                holder.setVisible(R.id.item_img_1, true)
                0
            }
            // A four-number zodiac row hid the fifth slot.
            holder.setVisible(R.id.item_img_5, true)
            val childCount = llImgs.childCount
            for (i in firstIndex until childCount) {
                val tv = llImgs.getChildAt(i) as TextView
                // The slot index comes before the digit, so index 2 with prefix 3 gives "23", the
                // string applyBallColor looks up.
                tv.text = "$i$prefix"
                applyBallColor(tv)
            }
        } else {
            // 按当前年份相对基准年的偏移，取对应生肖的号码
            val idx = (zodiacNames.indexOf(name) - yearOffset) % 12
            val actualIdx = if (idx < 0) idx + 12 else idx
            val zodiac = zodiacNames[actualIdx]
            zodiacNumbers[zodiac]?.let { nums ->
                // The "0尾" row hid the first slot.
                holder.setVisible(R.id.item_img_1, true)
                if (nums.size == 4) holder.setVisible(R.id.item_img_5, false)
                else holder.setVisible(R.id.item_img_5, true)
                // Children are filled in order from index 0, one per number, so only the first
                // four or five slots are written.
                nums.forEachIndexed { i, num ->
                    val tv = llImgs.getChildAt(i) as TextView
                    tv.text = num
                    applyBallColor(tv)
                }
            }
        }

        // The name colour follows the same held test as the background, so both are reset on every
        // bind.
        if (containsItem(items[0], playItemMaps, titleKey)) {
            holder.setBackgroundRes(R.id.item_play_0111, R.drawable.k3_bg_play_item_click)
            holder.setTextColorRes(R.id.item_txt_name, R.color.game_text_red2)
        } else {
            holder.setBackgroundRes(R.id.item_play_0111, R.drawable.k3_bg_play_item)
            holder.setTextColorRes(R.id.item_txt_name, R.color.textPrimary)
        }

        holder.setOnClickListener(R.id.item_play_0111, object: View.OnClickListener {
            override fun onClick(v: View) {
                // An unheld play is always highlighted and reported as selected here; no count
                // check runs before it.
                if (containsItem(items[0], playItemMaps, titleKey)) {
                    holder.setBackgroundRes(R.id.item_play_0111, R.drawable.k3_bg_play_item)
                    holder.setTextColorRes(R.id.item_txt_name, R.color.textPrimary)
                    listener?.onPlayItemChanged(items[0], false)
                } else {
                    holder.setBackgroundRes(R.id.item_play_0111, R.drawable.k3_bg_play_item_click)
                    holder.setTextColorRes(R.id.item_txt_name, R.color.game_text_red2)
                    listener?.onPlayItemChanged(items[0], true)
                }
            }
        })
    }

    /**
     * Matches the ball text exactly against each colour set, so "03" and "3" are different keys.
     * Text found in none of the sets leaves the current background unchanged.
     */
    fun applyBallColor(textView: TextView) {
        val num = textView.text.toString()
        when {
            LotteryConfig.redNums.contains(num)   -> textView.setBackgroundResource(R.mipmap.k3_foorball_red)
            LotteryConfig.greenNums.contains(num) -> textView.setBackgroundResource(R.mipmap.k3_foorball_green)
            LotteryConfig.blueNums.contains(num)  -> textView.setBackgroundResource(R.mipmap.k3_foorball_blue)
        }
    }
}
