/*
 * Shows one news item. A single GET to the detail endpoint, with the tableId from the Intent,
 * fills the title, the publisher line with its formatted time, the cover image and the comment
 * count. The article body is the page at theLink, loaded into the WebView.
 */
package com.example.asus.jiangsu.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import base.BaseActivity
import com.example.asus.jiangsu.R
import com.example.asus.jiangsu.http.AjaxOkgo
import com.example.asus.jiangsu.response.InfoDetailResponse
import com.example.asus.jiangsu.utils.Const
import com.google.gson.Gson
import helper.CommonHelper
import image.ImageLoader
import kotlinx.android.synthetic.main.jiangsu_activity_info_detail.*

/**
 * 资讯详情：标题、发布者、封面，正文在 WebView 中加载 theLink
 */
class InfoDetailActivity : BaseActivity() {

    override fun layoutId(): Int {
        return R.layout.jiangsu_activity_info_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar()
        setTitle("资讯详情")
        object : AjaxOkgo(Const.baseUrl + "jiangsu/news/detail", this) {
            override fun onSuccess(result: String) {
                // Only the woodInformation part of the response is used.
                val info = Gson().fromJson(result, InfoDetailResponse::class.java).woodInformation
                tvInfoTitle.text = info.theTitle
                tvInfoPublisher.text = info.publisher + "   " + CommonHelper.formatTime(info.createTimpStamp, "yyyy-MM-dd  HH:mm")
                ImageLoader.load(this@InfoDetailActivity, info.coverImagePath, ivInfoCover)
                // The WebView fetches the body itself from theLink; it is not part of this
                // response.
                wvInfo.loadUrl(info.theLink)
                tvInfoComment.text = "评论 " + info.commentCount
            }
        }.addParams("tableId", intent.getStringExtra("tableId")).setShowErrorToast(true).get()
    }

    companion object {

        /**
         * Callers open the screen through start so the tableId extra is set.
         */
        fun start(context: Context, tableId: String?) {
            context.startActivity(Intent(context, InfoDetailActivity::class.java).putExtra("tableId", tableId))
        }
    }
}
