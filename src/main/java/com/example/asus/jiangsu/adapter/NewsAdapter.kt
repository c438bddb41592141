/*
 * Shows news items in two layouts. Each item is routed to a delegate by its isIsMaxImage flag.
 */
package com.example.asus.jiangsu.adapter

import android.content.Context
import baseadapter.MultiItemTypeAdapter
import com.example.asus.jiangsu.response.WoodInformationListBean

class NewsAdapter(context: Context, list: List<WoodInformationListBean>) : MultiItemTypeAdapter<WoodInformationListBean>(context,list) {

    init {
        // The two delegates test opposite values of the same flag, so each item matches exactly
        // one of them.
        addItemViewDelegate(NewsMaxDelegate(mContext))
        addItemViewDelegate(NewsMinDelegate(mContext))
    }
}
