/*
 * Binds each DiscountBean to one item_discount row, whatever the position. It sets the title, the
 * time after a fixed label, and the description, and loads the thumb image into ivAdImg through
 * ImageLoader.
 */
package com.talviren.ttzclib.module.gamepk.adapter

import android.content.Context
import android.widget.ImageView
import com.talviren.commonlib.weight.recycler.SimpleRecyclerAdapter
import com.talviren.commonlib.weight.recycler.SimpleViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.util.image.ImageLoader
import com.talviren.ttzclib.entity.account.DiscountBean

class DiscountAdapter(context: Context, dataList: List<DiscountBean>) : SimpleRecyclerAdapter<DiscountBean>(context, dataList) {
    override fun getLayoutId(position: Int): Int {
        return R.layout.item_discount
    }

    override fun convert(holder: SimpleViewHolder, t: DiscountBean, position: Int) {
        holder.setText(R.id.tvTitle, t.title)
        holder.setText(R.id.tvTime, "活动时间 : ${t.time}")
        holder.setText(R.id.tvDesc, t.desc)

        // The image view is fetched by id and cast to ImageView, so the layout must declare
        // ivAdImg as one.
        ImageLoader.load(context, t.thumb,holder.getView(R.id.ivAdImg) as ImageView)
    }
}
