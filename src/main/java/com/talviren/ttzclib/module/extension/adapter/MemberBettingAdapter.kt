/*
 * Binds member betting rows: it masks the username, formats the bet amount, labels the member by
 * comparing winnings with the bet, and loads the avatar with a default image.
 */
package com.talviren.ttzclib.module.extension.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.weight.recycler.SimpleRecyclerAdapter
import com.talviren.commonlib.weight.recycler.SimpleViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.util.image.ImageLoader
import com.talviren.ttzclib.entity.extension.MemberBetting

/**我的成员--成员投注列表Adapter*/
class MemberBettingAdapter(context: Context, dataList: List<MemberBetting>) : SimpleRecyclerAdapter<MemberBetting>(context, dataList) {

    override fun getLayoutId(position: Int): Int {
        return R.layout.item_extension_member_betting
    }

    override fun convert(holder: SimpleViewHolder, t: MemberBetting, position: Int) {

        // Characters from index 3 up to, but not including, the last one become stars. For
        // example, abcdefg shows as abc***g, and a name of four characters or fewer stays
        // unchanged.
        val userName = t.username.mapIndexed { index, char ->
            if (index in 3 until t.username.length - 1) {
                "*"
            } else {
                char.toString()
            }
        }.joinToString("")

        holder.setText(R.id.tvUserName, userName)
        holder.setText(R.id.tvMoney, StringUtils.formatMoney(t.betAmount.toDouble()))


        // Both amounts are parsed as doubles, and only winnings strictly greater than the bet set
        // the flag. Equal amounts give the second label.
        val isGod = t.zjAmount.toDouble() > t.betAmount.toDouble()

        holder.getView<TextView>(R.id.tvMemberType).run {
            // The enabled state follows the same flag as the text, so the two labels differ in
            // state as well as in wording.
            this.isEnabled = isGod
            text = if (isGod) "彩神" else "彩民"
        }

        ImageLoader.load(context, t.thumb, holder.getView<ImageView>(R.id.ivThumb), R.drawable.uc_head_small, R.drawable.uc_head_small)
    }
}
