/*
 * Shows one supply/demand posting with paged comments, both fetched from the detail endpoint for
 * the tableId passed in the Intent. Each load(page) request refreshes every posting field and
 * appends that page's comments to llComments. pageNumber holds the page the server reports as
 * loaded, and the more-comments link asks for the next one until the last page.
 */
package com.example.asus.jiangsu.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import base.BaseActivity
import com.example.asus.jiangsu.R
import com.example.asus.jiangsu.adapter.ImgAdapter
import com.example.asus.jiangsu.http.AjaxOkgo
import com.example.asus.jiangsu.response.DemandDetailResponse
import com.example.asus.jiangsu.utils.Const
import com.google.gson.Gson
import helper.CommonHelper
import image.ImageLoader
import kotlinx.android.synthetic.main.jiangsu_activity_demand_detail.*
import util.onClick

/**
 * 供求详情，评论分页加载
 */
class DemandDetailActivity : BaseActivity() {
    /**
     * The last loaded comment page as echoed by the server; it starts at 1 to match the first
     * load.
     */
    private var pageNumber = 1

    override fun layoutId(): Int {
        return R.layout.jiangsu_activity_demand_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar()
        setTitle("供求详情")
        tvMoreComments.onClick { load(pageNumber + 1) }
        load(1)
    }

    /**
     * The detail comes with each page; a page's comments are added below the earlier ones.
     */
    private fun load(page: Int) {
        object : AjaxOkgo(Const.baseUrl + "jiangsu/demand/detail", this) {
            override fun onSuccess(result: String) {
                val detail = Gson().fromJson(result, DemandDetailResponse::class.java)
                val demand = detail.supplyDemand
                tvDemandTitle.text = demand.title
                // Price with two decimals and the unit, e.g. 12.5 and "吨" give "12.50元/吨".
                tvDemandPrice.text = "%.2f元/%s".format(demand.unitPrice, demand.unitName)
                // theCategory 1 means 销售; every other value shows 采购.
                tvDemandType.text = (if (demand.theCategory == 1) "销售" else "采购") + "  " + demand.supplyDemandMaxTypeName +
                        " / " + demand.supplyDemandMinTypeName + " / " + demand.supplyDemandItemName
                tvDemandAddress.text = demand.city + demand.area + demand.address
                tvDemandPublisher.text = demand.publisher + "   " + CommonHelper.formatTime(demand.pubTimeStamp, "MM-dd  HH:mm")
                ImageLoader.load(this@DemandDetailActivity, demand.heardImagePath, ivDemandAvatar)
                tvDemandContent.text = demand.describe + "\n" + demand.theContent
                // imageInfoArr is comma-separated and empty parts are dropped, so "a.jpg,,b.jpg,"
                // yields two images and an empty string yields none.
                rvDemandImages.adapter = ImgAdapter(this@DemandDetailActivity, demand.imageInfoArr.split(",").filter { it.isNotEmpty() })
                tvCommentCount.text = "评论（" + detail.totalCount + "）"
                for (comment in detail.memberCommentList) {
                    // Comments arrive as untyped Gson maps and are read by key; a missing key
                    // prints as "null".
                    val map = comment as Map<*, *>
                    llComments.addView(TextView(this@DemandDetailActivity).apply {
                        text = "" + map["memberName"] + "：" + map["theContent"]
                        setPadding(0, 8, 0, 8)
                    })
                }
                pageNumber = detail.pageNumber
                // At pageNumber 2 of totalPage 3 the link stays visible; at 3 of 3 it is hidden.
                tvMoreComments.visibility = if (detail.pageNumber < detail.totalPage) View.VISIBLE else View.GONE
            }
        }.addParams("tableId", intent.getStringExtra("tableId")).addParams("pageNumber", page).addParams("countPerPage", 5)
                .setShowErrorToast(true).get()
    }

    companion object {

        /**
         * tableId is the only extra this screen reads.
         */
        fun start(context: Context, tableId: String?) {
            context.startActivity(Intent(context, DemandDetailActivity::class.java).putExtra("tableId", tableId))
        }
    }
}
