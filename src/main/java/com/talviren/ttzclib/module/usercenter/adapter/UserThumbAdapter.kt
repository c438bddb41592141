/*
 * Treats each string in the list as an image source and loads it through ImageLoader into the
 * row's ivThumb view.
 */
package com.talviren.ttzclib.module.usercenter.adapter

import android.content.Context
import android.widget.ImageView
import com.talviren.commonlib.weight.recycler.SimpleRecyclerAdapter
import com.talviren.commonlib.weight.recycler.SimpleViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.util.image.ImageLoader

class UserThumbAdapter(context: Context, dataList: MutableList<String>) :
    SimpleRecyclerAdapter<String>(context, dataList) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_user_thumb
    }

    override fun convert(holder: SimpleViewHolder, t: String, position: Int) {
        val thumbView = holder.getView(R.id.ivThumb) as ImageView
        // This runs on every bind, so a recycled row is pointed at the current item's string.
        ImageLoader.load(context, t, thumbView)
    }
}
