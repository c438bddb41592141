/*
 * Renders news items flagged isIsMaxImage with the large-image layout, showing only the cover and
 * the title. Tapping a row opens InfoDetailActivity for that item's tableId.
 */
package com.example.asus.jiangsu.adapter

import android.content.Context
import android.view.View
import baseadapter.base.ViewHolder
import baseadapter.base.ItemViewDelegate
import com.example.asus.jiangsu.R
import com.example.asus.jiangsu.activity.InfoDetailActivity
import com.example.asus.jiangsu.response.WoodInformationListBean

/**
* 大图
*/
class NewsMaxDelegate(val context: Context) : ItemViewDelegate<WoodInformationListBean> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_news_max
    }

    /**
     * This amounts to returning isIsMaxImage. NewsMinDelegate claims the items where it is false.
     */
    override fun isForViewType(item: WoodInformationListBean, position: Int): Boolean {
        if (item.isIsMaxImage) {
            return true
        }
        return false
    }

    override fun convert(holder: ViewHolder, t: WoodInformationListBean, position: Int) {
        holder.setImage(R.id.item_iv, t.coverImagePath)
        holder.setText(R.id.item_title, t.theTitle)
        holder.setOnClickListener(R.id.item_root, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Uses the context given to the constructor, which NewsAdapter supplies as its own
                // mContext.
                InfoDetailActivity.start(context, t.tableId)
            }
        })
    }
}
