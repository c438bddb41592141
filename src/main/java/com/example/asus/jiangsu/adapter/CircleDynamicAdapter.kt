/*
 * Fills the circle's latest-dynamics rows with avatar, publisher, title, time and a three-column
 * image grid. It uses the same layout and steps as CircleDemandAdapter but reads CircleDynamicBean
 * fields.
 */
package com.example.asus.jiangsu.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import baseadapter.base.ViewHolder
import baseadapter.CommonAdapter
import com.example.asus.jiangsu.R
import helper.CommonHelper
import com.example.asus.jiangsu.response.CircleDynamicBean

/**
 * 木友圈-最新动态
 */
class CircleDynamicAdapter(context: Context, list: List<CircleDynamicBean>) : CommonAdapter<CircleDynamicBean>(context, list) {

    override fun layoutId(): Int {
        return R.layout.item_circle_dynamic
    }

    override fun convert(holder: ViewHolder, t: CircleDynamicBean, position: Int) {
        val imgRecyclerView = holder.getView(R.id.imgRecyclerView) as RecyclerView
        // A new GridLayoutManager is set on every bind, so a recycled row starts its grid afresh.
        // With three columns, five images lay out as a row of 3 and a row of 2.
        imgRecyclerView.layoutManager = GridLayoutManager(mContext, 3)
        // Empty entries (no images, a trailing comma) make no cell.
        imgRecyclerView.adapter = ImgAdapter(mContext, t.imageInfoArr.split(",").filter { it.isNotEmpty() })

        holder.setImage(R.id.item_iv, t.heardImagePath)
        holder.setText(R.id.item_name, t.publisher)
        holder.setText(R.id.item_content, t.theTitle)
        // The time comes from createTimeStamp, shown as month-day hour:minute.
        holder.setText(R.id.item_time, CommonHelper.formatTime(t.createTimeStamp, "MM-dd HH:mm"))
    }
}
