/*
 * Binds supply-and-demand records into the circle dynamic row layout. Each row gets an avatar,
 * publisher, title, formatted time and a nested three-column grid of images. convert runs for
 * every row bound, and it builds a new layout manager and image adapter for the nested grid each
 * time.
 */
package com.example.asus.jiangsu.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import baseadapter.base.ViewHolder
import baseadapter.CommonAdapter
import com.example.asus.jiangsu.R
import helper.CommonHelper
import com.example.asus.jiangsu.response.SupplyDemandListBean

class CircleDemandAdapter(context: Context, list: List<SupplyDemandListBean>) : CommonAdapter<SupplyDemandListBean>(context,list) {
    override fun layoutId(): Int {
        return R.layout.item_circle_dynamic
    }

    override fun convert(holder: ViewHolder, t: SupplyDemandListBean, position: Int) {
        val imgRecyclerView = holder.getView(R.id.imgRecyclerView) as RecyclerView
        imgRecyclerView.layoutManager = GridLayoutManager(mContext, 3)
        // Blank entries in the comma-separated string are dropped. For example "a.jpg,,b.jpg,"
        // yields two cells and an empty string yields none.
        imgRecyclerView.adapter = ImgAdapter(mContext, t.imageInfoArr.split(",").filter { it.isNotEmpty() })

        holder.setImage(R.id.item_iv, t.heardImagePath)
        holder.setText(R.id.item_name, t.publisher)
        holder.setText(R.id.item_content, t.title)
        holder.setText(R.id.item_time, CommonHelper.formatTime(t.pubTimeStamp, "MM-dd HH:mm"))
    }
}
