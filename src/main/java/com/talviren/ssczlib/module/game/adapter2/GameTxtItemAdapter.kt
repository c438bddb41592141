/*
 * Binds plain-text betting rows, writing the title and the odds on every bind. For some categories
 * the title cell is restyled as a 24dp number badge, chosen by category and view. The checked look
 * follows containsItem(titleKey, playItemMaps, item). A tap on a checked row reports deselection.
 * A tap on an unchecked row reports selection, gated by judgePlayLegal for "pk" and "ssc". Either
 * way the row is then rebound.
 */
package com.talviren.ssczlib.module.game.adapter2

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talviren.commonlib.util.dpToPx
import com.talviren.commonlib.util.getColorCompat
import com.talviren.commonlib.weight.delegate.core.CommonViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameData
import com.talviren.ssczlib.module.game.data.GameDataCache

class GameTxtItemAdapter(
    context: Context,
    private val list: List<GameData.GameItem>,
    val category: String,
    private var view: String,
    private val titleKey: String,
    private val playItemMaps: HashMap<String, ArrayList<GameData.GameItem>>,
) : PlayItemAdapter<GameData.GameItem>(context, list) {
    /**
     * Returns the row layout. It must contain item_root, item_txt_title and item_txt_odd.
     */
    override fun initEmptyView(): Int {
        return R.layout.s_item_game_item_txt
    }

    override fun bindItem(
        holder: CommonViewHolder,
        item: GameData.GameItem,
        position: Int
    ) {
        val tvOdds = holder.getView<TextView>(R.id.item_txt_odd)
        tvOdds.text = GameDataCache.stripTrailingZeros(item.odds)

        val tv = holder.getView<TextView>(R.id.item_txt_title)
        tv.text = item.title
        // A new LayoutParams is made on every bind, so a recycled row does not
        // keep the 24dp size of an earlier item.
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Categories not listed here keep the wrap_content size.
        when (category) {
            "hk" -> {
                // In "hk", setNumberBackground's result picks the style. True gives a 24dp square
                // with white text; false gives primary text at wrap width.
                if (GameDataCache.setNumberBackground(tv)) {
                    lp.width = 24.dpToPx()
                    lp.height = 24.dpToPx()
                    tv.setTextColor(mContext.getColorCompat(R.color.white))
                }else{
                    tv.setTextColor(mContext.getColorCompat(R.color.textPrimary))
                    lp.width = LinearLayout.LayoutParams.WRAP_CONTENT
                }
            }
            "pk" -> {
                // For "pk", only view "square" gets the 24dp badge from setPkNumberBackground.
                if (view == "square") {
                    GameDataCache.setPkNumberBackground(tv)
                    tv.setTextColor(mContext.getColorCompat(R.color.white))
                    lp.width = 24.dpToPx()
                    lp.height = 24.dpToPx()
                }else{
                    tv.setTextColor(mContext.getColorCompat(R.color.textPrimary))
                }
            }
            "28", "ssc" -> {
                // For "28" and "ssc", view "round" gets the 24dp ssc shape. The text colour is
                // left to the checked-state block below.
                if (view == "round") {
                    lp.width = 24.dpToPx()
                    lp.height = 24.dpToPx()
                    tv.setBackgroundResource(R.drawable.s_shape_game_num_ssc)
                }
            }
        }
        // Applied after the when block so that every branch's size changes take effect.
        tv.layoutParams = lp

        if (containsItem(titleKey, playItemMaps, item)) {
            holder.setBackgroundRes(R.id.item_root, R.drawable.s_bg_game_item_checked)
            tvOdds.setTextColor(mContext.getColorCompat(R.color.white))
            // When view is non-empty, only titles that fail isValidNumber are recoloured. A number
            // styled above therefore keeps its badge colour whether or not the row is checked.
            if (!TextUtils.isEmpty(view)) {
                if (!GameDataCache.isValidNumber(item.title)) {
                    tv.setTextColor(mContext.getColorCompat(R.color.white))
                }
            } else {
                tv.setTextColor(mContext.getColorCompat(R.color.white))
            }

        } else {
            holder.setBackgroundRes(R.id.item_root, R.drawable.s_bg_game_item)
            tvOdds.setTextColor(mContext.getColorCompat(R.color.textPrimary))
            if (!TextUtils.isEmpty(view)) {
                if (!GameDataCache.isValidNumber(item.title)) {
                    tv.setTextColor(mContext.getColorCompat(R.color.textPrimary))
                }
            } else {
                tv.setTextColor(mContext.getColorCompat(R.color.textPrimary))
            }

        }
        holder.setOnClickListener(R.id.item_root, object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (containsItem(titleKey, playItemMaps, item)) {
                    listener?.onTextItemSelected(titleKey, item, false)
                } else {
                    // An unchecked "pk" or "ssc" row is reported only if judgePlayLegal approves
                    // it. If it does not, no listener call is made, but the row is still rebound.
                    when (category) {
                        "pk", "ssc" -> {
                            if (judgePlayLegal(item, playItemMaps, titleKey)) {
                                listener?.onTextItemSelected(titleKey, item, true)
                            }
                        }

                        else -> {
                            listener?.onTextItemSelected(titleKey, item, true)
                        }
                    }


                }
                // Rebinds the row so that the checked styling is read again from playItemMaps.
                notifyItemChanged(position)
            }
        })


    }

}
