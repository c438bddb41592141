/*
 * Binds member rows for one list level. It masks the username and the referrer, and shows the
 * registration date, an online flag derived from the last update time, and a star count taken from
 * icoin. The referrer line appears only when level is 2.
 */
package com.talviren.ttzclib.module.extension.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.util.show
import com.talviren.commonlib.weight.recycler.SimpleRecyclerAdapter
import com.talviren.commonlib.weight.recycler.SimpleViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.util.image.ImageLoader
import com.talviren.ttzclib.entity.extension.MemberResp

//我的成员列表
class MemberListAdapter
(
        context: Context,
        dataList: List<MemberResp.Member>,
        private val level: Int
) : SimpleRecyclerAdapter<MemberResp.Member>(context, dataList) {
    override fun getLayoutId(position: Int): Int {
        return R.layout.item_extension_member_list_left
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: SimpleViewHolder, t: MemberResp.Member, position: Int) {

        // Uses the same masking as the betting list: indices 3 through length minus 2 become
        // stars.
        val userName = t.username.mapIndexed { index, char ->
            if (index in 3 until t.username.length - 1) "*" else char.toString()
        }.joinToString("")

        holder.setText(R.id.tvUserName, userName)

        //注册时间
        holder.setText(R.id.regTime, "注册: ${DateUtils.formatDate(t.regTime, "yyyy-MM-dd")}")

        //是否在线
        val isOnline = (DateUtils.currentTimestamp() - DateUtils.toTimestamp(t.updateTime, "yyyy-MM-dd HH:mm:ss")) < 300

        // A member counts as online when the current timestamp minus the updateTime parsed with
        // the yyyy-MM-dd HH:mm:ss pattern is below 300.
        holder.getView<TextView>(R.id.tvIfOnline).run {
            text = if (isOnline) "在线" else "离线"
            isEnabled = isOnline
        }

        val referrer = t.tjyxzh.mapIndexed { index, char ->
            if (index in 3 until t.tjyxzh.length - 1) "*" else char.toString()
        }.joinToString("")

        //只在二级列表显示推荐人
        if (level == 2) {
            // Level is fixed for each adapter, so every row of a level-2 list shows the referrer.
            // Lists of other levels leave this view as the layout declares it.
            holder.getView<TextView>(R.id.tvReferrals).run {
                show()
                text = "推广人: $referrer"
            }
        }

        //评级
        val ratingBar = holder.getView<RatingBar>(R.id.ratingBar)
        // icoin sets how many stars the bar draws, not the rating value.
        ratingBar.numStars = t.icoin

        ImageLoader.load(context, t.thumb, holder.getView<ImageView>(R.id.ivThumb), R.drawable.uc_head_small, R.drawable.uc_head_small)

    }
}
