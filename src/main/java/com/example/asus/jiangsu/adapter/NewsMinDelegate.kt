/*
 * Renders news items without the large-image flag in the compact layout. It adds a
 * publisher-and-time line beneath the cover and title, and a tap opens InfoDetailActivity for the
 * item's tableId.
 */
package com.example.asus.jiangsu.adapter

import android.content.Context
import android.view.View
import baseadapter.base.ViewHolder
import baseadapter.base.ItemViewDelegate
import com.example.asus.jiangsu.R
import com.example.asus.jiangsu.activity.InfoDetailActivity
import helper.CommonHelper
import com.example.asus.jiangsu.response.WoodInformationListBean

class NewsMinDelegate(val context: Context) : ItemViewDelegate<WoodInformationListBean> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_news_min
    }

    override fun isForViewType(item: WoodInformationListBean, position: Int): Boolean {
        // This mirrors NewsMaxDelegate's check, so items where the flag is false come here.
        if (!item.isIsMaxImage) {
            return true
        }
        return false
    }

    override fun convert(holder: ViewHolder, t: WoodInformationListBean, position: Int) {
        holder.setImage(R.id.item_iv, t.coverImagePath)
        holder.setText(R.id.item_title, t.theTitle)
        // Uses the same two-space month-day hour:minute format as DemandListAdapter.
        val time = CommonHelper.formatTime(t.createTimpStamp, "MM-dd  HH:mm")
        // Publisher and time are joined by three spaces into one line, for example a publisher
        // name followed by "03-05  14:30".
        holder.setText(R.id.item_publisher, t.publisher+"   "+time)

        holder.setOnClickListener(R.id.item_root, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener is reset on every bind, so a recycled row opens the item it
                // currently shows.
                InfoDetailActivity.start(context, t.tableId)
            }
        })
    }
}
