/*
 * Binds each discount entry to an s_item_discount row: title, labelled time, description and a
 * center-cropped image. One request options object, with transparent placeholder and error images,
 * is shared by all rows.
 */
package com.talviren.ssczlib.module.homepage.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.talviren.commonlib.utils.ImageLoader
import com.talviren.commonlib.weight.recycler.SimpleRecyclerAdapter
import com.talviren.commonlib.weight.recycler.SimpleViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.DiscountListResponse

class DiscountAdapter(context: Context, dataList: List<DiscountListResponse.DiscountBean2>) : SimpleRecyclerAdapter<DiscountListResponse.DiscountBean2>(context, dataList) {

    private val options = RequestOptions()
            .placeholder(android.R.color.transparent)
            .error(android.R.color.transparent)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .centerCrop()

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.s_item_discount
    }

    override fun convert(holder: SimpleViewHolder, t: DiscountListResponse.DiscountBean2, position: Int) {
        holder.setText(R.id.tvTitle, t.title)
        holder.setText(R.id.tvTime, "活动时间 : ${t.time}")
        holder.setText(R.id.tvDesc, t.desc)
        var imgUrl = t.imgUrl
        // Two leading slashes get only the http scheme, one leading slash gets a fixed host, and
        // anything else loads unchanged. The two-slash test goes first because such a URL also
        // starts with one slash.
        if(imgUrl.startsWith("//")) imgUrl = "http:$imgUrl" else if(imgUrl.startsWith("/")) imgUrl = "http://web.example$imgUrl"
        ImageLoader.with(context).load(imgUrl).apply(options).into(holder.getView(R.id.ivAdImg) as ImageView)
    }
}
