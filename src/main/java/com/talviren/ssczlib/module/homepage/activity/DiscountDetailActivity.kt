/*
 * Shows one announcement. start puts an id into the intent, and initView reads it back, fetches
 * the detail, and fills in the title, time, banner image and an HTML body. The banner address is
 * normalised before it is loaded.
 */
package com.talviren.ssczlib.module.homepage.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.utils.ImageLoader
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.HomeApi
import com.talviren.ssczlib.entity.AnnouncementDetail
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver
import kotlinx.android.synthetic.main.s_activity_discount_detail.*

class DiscountDetailActivity : BaseActivity() {
    companion object DiscountDetailCompanion {
        fun start(context: Context, id: Int) {
            context.startActivity(Intent(context, DiscountDetailActivity::class.java).apply {
                // The key "id" must match the one read by getIntExtra in initView.
                putExtra("id", id)
            })
        }
    }

    // Transparent placeholder and error images leave the banner blank while it loads or if it
    // fails.
    private val imageOptions = RequestOptions()
            .placeholder(android.R.color.transparent)
            .error(android.R.color.transparent)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .centerCrop()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.s_activity_discount_detail)
        initView()
    }

    private fun initView() {
        // A missing extra gives 0, which is still sent to fetchAnnouncement.
        val id = intent.getIntExtra("id", 0)
        ApiClient.createService(HomeApi::class.java).fetchAnnouncement(id)
                .compose(RxTransformers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : LoadingObserver<AnnouncementDetail>(activity = this) {
                    override fun onSuccess(data: AnnouncementDetail) {
                        data.bean.let {
                            tvBannerTitle.text = it.title
                            tvBannerTime.text = it.time
                            var bannerUrl = it.imgUrl
                            if (bannerUrl.startsWith("//")) {
                                bannerUrl = "http:$bannerUrl"
                            } else if (bannerUrl.startsWith("/")) {
                                bannerUrl = "http://cdn.example$bannerUrl"
                            }

                            ImageLoader.with(this@DiscountDetailActivity)
                                    .load(bannerUrl)
                                    .apply(imageOptions)
                                    .into(ivBanner)

                            // With a null base URL the content loads as about:blank, so relative
                            // links in it have nothing to resolve against.
                            wbContent.loadDataWithBaseURL(null, it.content, "text/html", "utf-8", null)
                        }
                    }
                })
    }
}
