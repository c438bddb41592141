/*
 * Turns a list of image path strings into item_img cells, one image per entry, for the circle
 * adapters' nested grids.
 */
package com.example.asus.jiangsu.adapter

import android.content.Context
import baseadapter.base.ViewHolder
import baseadapter.CommonAdapter
import com.example.asus.jiangsu.R

class ImgAdapter(context: Context, list: List<String>) : CommonAdapter<String>(context, list) {

    override fun layoutId(): Int {
        return R.layout.item_img
    }

    override fun convert(holder: ViewHolder, t: String, position: Int) {
        holder.setImage(R.id.item_iv, t)
    }
}
