/*
 * Lists lottery games with their name, info text and icon. Tapping a row opens the game screen for
 * that game.
 */
package com.talviren.ssczlib.module.game.adapter

import android.content.Context
import android.widget.ImageView
import com.talviren.commonlib.weight.delegate.DelegateAdapter
import com.talviren.commonlib.weight.delegate.core.CommonViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameList
import com.talviren.ssczlib.module.game.activity.GameActivity
import com.talviren.ssczlib.session.ImageLoader

class HomeLotteryAdapter(context: Context, list: List<GameList.LotteryItem>) : DelegateAdapter<GameList.LotteryItem>(context, list) {

    override fun initEmptyView(): Int {
        return R.layout.s_item_home_lottery
    }

    override fun convert(holder: CommonViewHolder, item: GameList.LotteryItem, position: Int) {
        holder.setText(R.id.item_name, item.name)
        holder.setText(R.id.item_info, item.info)
        // The item's icon path is appended to a fixed host prefix, and the same default drawable
        // is passed for both fallback images.
        ImageLoader.load(mContext, "http://static.example" + item.icon, holder.getView(R.id.item_iv) as ImageView, R.drawable.ic_home_icon_default, R.drawable.ic_home_icon_default)
        holder.setOnClickListener(R.id.item_root) {
            // Passes the item's game, name and category to GameActivity.start.
            GameActivity.start(mContext, item.game, item.name, item.category)
        }
    }


}
