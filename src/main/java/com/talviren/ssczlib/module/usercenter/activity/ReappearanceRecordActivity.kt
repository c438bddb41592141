/*
 * Shows a date-filtered, paged list of recharge rebate rows, with a header block above the list.
 * Picking a date or tapping search only puts the list into its refreshing state, and the list's
 * load listener is what calls fetchRecords. fetchRecords rebuilds or extends mData from the
 * response and moves the shared pager forward. After each successful load, mData holds the fetched
 * rows followed by one summary row, so every load-more first removes that row before adding the
 * next page.
 */
package com.talviren.ssczlib.module.usercenter.activity

import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.setOnClick
import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.weight.datepicker.DatePicker
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.RecordApi
import com.talviren.ssczlib.entity.PageInfo
import com.talviren.ssczlib.entity.ReappearanceRecordRequest
import com.talviren.ssczlib.entity.ReappearanceRecordResponse
import com.talviren.ssczlib.entity.ReappearanceRecordResponse.ReappearanceData.ReappearanceItem
import com.talviren.ssczlib.module.usercenter.adapter.ReappearanceRecordAdapter
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver
import kotlinx.android.synthetic.main.s_activity_reappearance_record.*
import java.util.concurrent.TimeUnit

/**
 * 反水记录
 */
class ReappearanceRecordActivity : BaseActivity() {

    /**
     * Launches the screen with a plain intent; no extras are passed and none are read.
     */
    companion object ReappearanceRecordLauncher {
        fun start(context: android.content.Context) {
            context.startActivity(android.content.Intent(context, ReappearanceRecordActivity::class.java))
        }
    }

    /**
     * Backing list shared with the adapter, which is given this same instance and redrawn through
     * notifyDataSetChanged.
     */
    private val mData = ArrayList<ReappearanceItem>()
    private lateinit var mAdapter: ReappearanceRecordAdapter
    /**
     * Date sent with every request in yyyy-MM-dd form, starting at today.
     */
    private var selectedDate = DateUtils.formatNow("yyyy-MM-dd")
    /**
     * Page counter changed in place: reset to 1 on refresh and advanced after each success.
     */
    private val pager = PageInfo(1, 20)

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.s_activity_reappearance_record)
        bindViews()
    }

    private fun bindViews() {
        rootItem.setBackgroundResource(com.talviren.ssczlib.R.color.windowBg)
        tvSelectDay.text = selectedDate
        rootItem.setBackgroundResource(com.talviren.ssczlib.R.color.windowBg)
        crvContent.setEmptyView("暂无提款记录")
        mAdapter = ReappearanceRecordAdapter(this, mData)
        crvContent.setAdapter(mAdapter)
        crvContent.setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onRefresh() = fetchRecords(true)
            override fun onLoadMore() = fetchRecords(false)
        })
        // Starts the list refreshing; the date picker and search button below reuse this call
        // instead of calling fetchRecords themselves.
        crvContent.setRefreshing(true)

        tvSelectDay.setOnClick {
            val maxDate = DateUtils.formatNow("yyyy-MM-dd HH:mm")
            DatePicker(this, object : DatePicker.OnDateSelectedListener {
                override fun onDateSelected(time: String) {
                    // Keeps only the text before the first space, dropping any time part the
                    // picker returns, so selectedDate stays yyyy-MM-dd.
                    selectedDate = time.split(" ")[0]
                    tvSelectDay.text = selectedDate
                    crvContent.setRefreshing(true)
                }
            }, "2017-01-01 00:00", maxDate).showTime(false).setLoop(false).show(selectedDate)
        }

        // throttleFirst lets the first click through and drops further clicks for two seconds, so
        // rapid taps start only one refresh.
        com.jakewharton.rxbinding2.view.RxView.clicks(btnSearch).throttleFirst(2, TimeUnit.SECONDS).subscribe({ crvContent.setRefreshing(true) })
    }

    private fun fetchRecords(refresh: Boolean) {
        // A refresh restarts at page 1, while load-more keeps the page set by the last success.
        if (refresh) pager.page = 1
        ApiClient.createService(RecordApi::class.java)
            .fetchRebate(ReappearanceRecordRequest(pager, selectedDate))
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : LoadingObserver<ReappearanceRecordResponse>() {
                override fun onSuccess(value: ReappearanceRecordResponse) {
                    // Advancing only on success makes a failed load retry the same page; a refresh
                    // asks for page 1 and leaves 2, and the next load-more asks for 2 and leaves
                    // 3.
                    pager.page += 1
                    // Load-more expects mData to end with the summary row from an earlier success
                    // and drops it, so the new rows come before a fresh summary.
                    if (refresh) mData.clear() else mData.removeAt(mData.size - 1)
                    mData.addAll(value.rebateLog.list)
                    mData.add(value.rebateLog.summary)
                    // Fewer than 20 rows, the page size given to PageInfo, marks the last page: 13
                    // rows calls onNoMore, while 20 rows allows another load-more.
                    if (value.rebateLog.list.size < 20) crvContent.onNoMore() else crvContent.onLoadMoreComplete()
                    // The header is optional; when it is null, the header views keep their earlier
                    // text.
                    value.rebateLog.header?.let { bindHeader(it) }
                    mAdapter.notifyDataSetChanged()
                }

                // Ends the list's refreshing or loading state whenever the observer hides its
                // loading.
                override fun hideLoading() {
                    crvContent.complete()
                }
            })
    }

    private fun bindHeader(header: ReappearanceItem) {
        tvNum.text = header.num
        tvPrice.text = header.price
        tvResult.text = header.result
        tvTime.text = header.time
    }
}
