package com.example.asus.jiangsu.adapter

import android.content.Context
import baseadapter.base.ViewHolder
import baseadapter.CommonAdapter
import com.example.asus.jiangsu.R
import com.example.asus.jiangsu.response.SupplyDemandListBean

/**
 * Rows reuse the same item layout as CircleDynamicAdapter.
 */
class CircleDemandAdapter(context: Context, list: List<SupplyDemandListBean>) : CommonAdapter<SupplyDemandListBean>(context,list) {
    override fun layoutId(): Int {
        return R.layout.item_circle_dynamic
    }

    override fun convert(holder: ViewHolder, t: SupplyDemandListBean, position: Int) {

    }
}
