/*
 * Lists payment channel options with their name, remark and a selection icon. setSelectedChannel
 * stores a channel index and redraws every row, and convert compares that index against the row's
 * adapter position minus one.
 */
package com.talviren.ssczlib.module.chongzhi.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.ChongZhiChannels

/**
 * @Desc: 选择通道
 */
class ChannelAdapter (data:List<ChongZhiChannels.ChannelsBean.OptionsBean>): BaseQuickAdapter<ChongZhiChannels.ChannelsBean.OptionsBean, BaseViewHolder>(R.layout.s_item_cz_tongdao,data){

    /**
     * Starts at 0, so with the one-position offset the row at adapter position 1 is marked
     * selected before any choice is made.
     */
    private var selectedChannel: Int = 0

    override fun convert(holder: BaseViewHolder?, item: ChongZhiChannels.ChannelsBean.OptionsBean?) {
        holder!!.setText(R.id.tvName,item!!.name)
        holder.setText(R.id.tvRemark,item.remark)
        val ivXuanZhong = holder.getView(R.id.ivXuanZhong) as ImageView
        // Positions are offset by one (the first adapter position is not a channel)
        if (this.selectedChannel == holder.getPosition() - 1) {
            ivXuanZhong.setImageResource(R.drawable.s_cz_tongdao_xz)
        } else {
            ivXuanZhong.setImageResource(R.drawable.s_cz_tongdao_wxz)
        }
    }

    /**
     * Takes the channel index, not the adapter position: setSelectedChannel(2) marks the row at
     * position 3.
     */
    fun setSelectedChannel(position:Int) {
        this.selectedChannel = position
        notifyDataSetChanged()
    }
}
