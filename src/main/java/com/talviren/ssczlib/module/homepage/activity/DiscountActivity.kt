/*
 * Shows a pull-to-refresh list of discount entries, and opens the detail screen for the entry that
 * is tapped. items is the list handed to DiscountAdapter. loadDiscounts replaces its contents on
 * success and notifies the adapter, and item clicks read from the same list by position. Loading
 * more is turned off, so a refresh is the only way data is fetched.
 */
package com.talviren.ssczlib.module.homepage.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.weight.recycler.OnItemClickListener
import com.talviren.commonlib.weight.recycler.RecyclerViewHelper
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.HomeApi
import com.talviren.ssczlib.entity.DiscountListResponse
import com.talviren.ssczlib.module.homepage.adapter.DiscountAdapter
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver
import kotlinx.android.synthetic.main.s_activity_discount.*

class DiscountActivity : BaseActivity() {
    companion object DiscountCompanion {
        fun start(context: Context) {
            context.startActivity(Intent(context, DiscountActivity::class.java))
        }
    }

    // Passed to DiscountAdapter once; loadDiscounts edits it in place instead of assigning a new
    // list.
    private val items = arrayListOf<DiscountListResponse.DiscountBean2>()
    private lateinit var mAdapter: DiscountAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.s_activity_discount)
        initView()
    }

    private fun initView() {
        mAdapter = DiscountAdapter(this, items)
        crvContent.setAdapter(mAdapter)
        crvContent.setEmptyView("暂无优惠信息")
        // With load-more disabled, onLoadMore is left empty.
        crvContent.setLoadMoreEnable(false)
        crvContent.setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onRefresh() {
                loadDiscounts()
            }

            override fun onLoadMore() {

            }
        })
        // loadDiscounts is called only from onRefresh in this class.
        crvContent.setRefreshing(true)

        RecyclerViewHelper.attach(crvContent.recyclerView).setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(parent: RecyclerView, child: View, position: Int) {
                // Skips positions outside items, such as -1 or a stale index after the list has
                // been cleared.
                if (position in 0..(items.size - 1)) {
                    val bean = items[position]
                    DiscountDetailActivity.start(this@DiscountActivity, bean.id)
                }
            }
        })
    }

    private fun loadDiscounts() {
        ApiClient.createService(HomeApi::class.java).fetchEvents()
                .compose(RxTransformers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : LoadingObserver<DiscountListResponse>() {
                    override fun onSuccess(data: DiscountListResponse) {
                        // Clearing before addAll replaces the old entries instead of appending to
                        // them, so repeated refreshes never duplicate items.
                        items.clear()
                        items.addAll(data.list)
                        mAdapter.notifyDataSetChanged()
                    }

                    // Uses the observer's hideLoading hook to end the pull-to-refresh state.
                    override fun hideLoading() {
                        crvContent.finishRefresh()
                    }
                })
    }
}
