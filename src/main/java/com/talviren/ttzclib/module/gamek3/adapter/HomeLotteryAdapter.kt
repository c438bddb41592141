/*
 * Lists lottery types with a thumbnail, a title and an info line that is hidden when the info text
 * is null or empty. Row taps go through a time gate and then reach the listener set by
 * setOnLotteryClickListener, with the item and its position.
 */
package com.talviren.ttzclib.module.gamek3.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talviren.commonlib.weight.recycler.SimpleRecyclerAdapter
import com.talviren.commonlib.weight.recycler.SimpleViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.util.image.ImageLoader
import com.talviren.ttzclib.entity.gamek3.K3HomeResponce
import com.talviren.ttzclib.module.gamek3.data.LotteryConfig

/**
 *
- K3首页详情的彩种 适配器
 */
class HomeLotteryAdapter : SimpleRecyclerAdapter<K3HomeResponce.LotteryBean> {

    private var singleMode = false
    private val datas: ArrayList<K3HomeResponce.LotteryBean>
    private var onItemClickListener: OnLotteryClickListener? = null
    /**
     * Updated on every tap, whether the tap is accepted or not, and even while no listener is set.
     */
    var lastClickTime = 0L

    constructor(context: Context, datas: ArrayList<K3HomeResponce.LotteryBean>) : super(context, datas) {
        this.datas = datas
    }

    /**
     * Runs the two-argument constructor first and then stores singleMode.
     */
    constructor(context: Context, datas: ArrayList<K3HomeResponce.LotteryBean>, singleMode: Boolean) : this(context, datas) {
        this.singleMode = singleMode
    }

    override fun getLayoutId(position: Int): Int {
        return R.layout.item_k3_lottery_type
    }

    override fun convert(holder: SimpleViewHolder, item: K3HomeResponce.LotteryBean, position: Int) {

        val thumb = item.thumb
        loadThumb(thumb, holder.getView(R.id.item_iv)!! as ImageView)
        holder.setText(R.id.item_name, item.title)

        val info = holder.getView(R.id.item_info) as TextView
        // Both GONE and VISIBLE are set explicitly, because a recycled row may still carry the
        // state of another item.
        if (TextUtils.isEmpty(item.info)) {
            info.visibility = View.GONE
        } else {
            info.visibility = View.VISIBLE
            holder.setText(R.id.item_info, item.info)
        }

        val rootView = holder.getView(R.id.item_root)
        rootView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                // The test uses >=, so a tap exactly tickInterval ms after the previous tap is
                // accepted.
                if (now - lastClickTime >= LotteryConfig.tickInterval && onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(item, position)
                }
                // A dropped tap also moves this mark, so steady tapping never passes. With
                // tickInterval 500, taps at 300, 600 and 900 ms after an accepted tap at 0 are all
                // dropped, because each one comes less than 500 ms after the tap before it.
                lastClickTime = now
            }
        })
    }

    private fun loadThumb(url: String, imageView: ImageView) {
        ImageLoader.load(context, url, imageView, R.drawable.ic_home_icon_default, R.drawable.ic_home_icon_default)
    }

    fun getOnItemClickListener(): OnLotteryClickListener? {
        return onItemClickListener
    }

    fun setOnLotteryClickListener(onItemClickListener: OnLotteryClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnLotteryClickListener {
        fun onItemClick(item: K3HomeResponce.LotteryBean, position: Int)
    }
}
