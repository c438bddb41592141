/*
 * Binds supply-and-demand records into home list rows. Each bind sets text, cover image and a
 * category badge, then installs a click listener that opens the detail screen for that record's
 * tableId. Because the listener is replaced on each bind, a recycled row opens the record it
 * currently shows.
 */
package com.example.asus.jiangsu.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import baseadapter.base.ViewHolder
import baseadapter.CommonAdapter
import com.example.asus.jiangsu.R
import com.example.asus.jiangsu.activity.DemandDetailActivity
import helper.CommonHelper
import com.example.asus.jiangsu.response.SupplyDemandListBean

/**
 * 供求列表
 */
class DemandListAdapter(context: Context, list: List<SupplyDemandListBean>) : CommonAdapter<SupplyDemandListBean>(context, list) {

    override fun layoutId(): Int {
        return R.layout.item_home_demand
    }

    override fun convert(holder: ViewHolder, t: SupplyDemandListBean, position: Int) {
        holder.setImage(R.id.item_iv, t.coverImagePath)
        holder.setText(R.id.item_title, t.title)
        // The price slot shows the describe field.
        holder.setText(R.id.item_price, t.describe)
        // This format has two spaces between date and time, unlike the single space in the circle
        // adapters.
        val time = CommonHelper.formatTime(t.pubTimeStamp, "MM-dd  HH:mm")
        holder.setText(R.id.item_publisher, t.publisher)
        holder.setText(R.id.item_time, time)
        // A theCategory of "1" shows the home_gq_xs badge, and any other value gets home_gq_cg.
        // The badge is set in both branches so a recycled row never keeps the previous row's
        // badge.
        if ("1" == t.theCategory) {
            (holder.getView(R.id.item_xs) as ImageView).setImageResource(R.drawable.home_gq_xs)
        } else {
            (holder.getView(R.id.item_xs) as ImageView).setImageResource(R.drawable.home_gq_cg)
        }

        holder.setOnClickListener(R.id.item_root, object : View.OnClickListener {
            override fun onClick(view: View?) {
                DemandDetailActivity.start(mContext, t.tableId)
            }
        })
    }
}
