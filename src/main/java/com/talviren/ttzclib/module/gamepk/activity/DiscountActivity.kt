/*
 * Shows a pull-to-refresh list of discount entries, and opens a detail screen with the tapped
 * entry's content passed as "url". Pulling to refresh is the only way data loads, since load-more
 * is turned off. requestDiscounts replaces the whole list with each response. The indicator is
 * stopped once each request finishes, whatever the result.
 */
package com.talviren.ttzclib.module.gamepk.activity

import android.content.Intent
import android.os.Bundle
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.weight.recycler.RecyclerViewHelper
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.SystemApi
import com.talviren.ttzclib.entity.account.DiscountBean
import com.talviren.ttzclib.module.gamepk.adapter.DiscountAdapter
import com.talviren.ttzclib.network.HttpObserver
import com.talviren.ttzclib.network.RetrofitClient

/**
 * 优惠中心
 */
class DiscountActivity : BaseActivity() {
    /**
     * The same list object goes to the adapter. It is emptied and refilled in place, never
     * reassigned.
     */
    private val discounts = ArrayList<DiscountBean>()
    private lateinit var mAdapter: DiscountAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discount)
        initList()
    }

    private fun initList() {
        mAdapter = DiscountAdapter(this, discounts)

        findViewById<CustomRefreshView>(R.id.crvContent).setAdapter(mAdapter)
        findViewById<CustomRefreshView>(R.id.crvContent).setEmptyView("暂无优惠信息")
        findViewById<CustomRefreshView>(R.id.crvContent).setLoadMoreEnable(false)

        findViewById<CustomRefreshView>(R.id.crvContent).setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onRefresh() {
                requestDiscounts()
            }

            override fun onLoadMore() {

            }

        })
        // The list opens with the refresh indicator already showing.
        findViewById<CustomRefreshView>(R.id.crvContent).setRefreshing(true)

        RecyclerViewHelper.attach(findViewById<CustomRefreshView>(R.id.crvContent).recyclerView).setOnItemClickListener { _, _, position ->
            if (position >= 0 && position < discounts.size) {
                val bean = discounts[position]
                startActivity(Intent(this, DiscountDetailActivity::class.java).apply {
                    putExtra("url", bean.content)
                })
            }
        }
    }

    private fun requestDiscounts() {
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so later
        // results never touch its views.
        RetrofitClient.create(SystemApi::class.java)
                .getAds()
                .compose(RxTransformers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : HttpObserver<ArrayList<DiscountBean>>() {
                    override fun onRequestFinished() {
                        findViewById<CustomRefreshView>(R.id.crvContent).finishRefresh()
                    }

                    // Each response replaces every entry rather than appending, so entries gone
                    // from the server disappear.
                    override fun onSuccess(data: ArrayList<DiscountBean>) {
                        discounts.clear()
                        discounts.addAll(data)
                        mAdapter.notifyDataSetChanged()

                    }

                })
    }
}
