/*
 * Shows members in the home circle list with avatar, name and main product. A tap opens
 * CircleDetailActivity with the whole member record.
 */
package com.example.asus.jiangsu.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import baseadapter.base.ViewHolder
import baseadapter.CommonAdapter
import com.example.asus.jiangsu.R
import com.example.asus.jiangsu.activity.CircleDetailActivity
import com.example.asus.jiangsu.response.MemberListBean

/**
 * 首页木友圈
 */
class HomeCircleAdapter(context: Context, list: List<MemberListBean>) : CommonAdapter<MemberListBean>(context, list) {

    override fun layoutId(): Int {
        return R.layout.item_home_circle
    }

    override fun convert(holder: ViewHolder, t: MemberListBean, position: Int) {
        holder.setImage(R.id.item_iv, t.heardImagePath)
        holder.setText(R.id.item_name, t.memberName)
        // TextUtils.isEmpty treats both null and "" as empty, so a member without a product shows
        // the fixed placeholder text instead of a blank line.
        if (TextUtils.isEmpty(t.mainProduct)) {
            holder.setText(R.id.item_product, "暂无主营产品")
        } else {
            holder.setText(R.id.item_product, t.mainProduct)
        }

        holder.setOnClickListener(R.id.item_root, object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The whole bean is handed over rather than an id.
                CircleDetailActivity.start(mContext, t)
            }
        })
    }
}
