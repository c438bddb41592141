/*
 * Lists withdrawal records for one chosen day, with pull-to-refresh and paging. The day filter,
 * paging object and records list are shared state. The date picker and search button change or
 * reuse the filter and set the list refreshing, and fetchRecords resets or keeps the page. The
 * success handler then rewrites the list the adapter was built on. Each response also brings a
 * footer row, kept last in the list, and an optional header shown in separate views above it.
 */
package com.talviren.ssczlib.module.usercenter.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.jakewharton.rxbinding2.view.RxView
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
import com.talviren.ssczlib.entity.RecordRequest
import com.talviren.ssczlib.entity.WithdrawResult
import com.talviren.ssczlib.module.usercenter.adapter.WithdrawalRecordAdapter
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver

import kotlinx.android.synthetic.main.s_activity_withdrawal_record.*

import java.util.concurrent.TimeUnit

class WithdrawalRecordActivity : BaseActivity() {

    private lateinit var adapter: WithdrawalRecordAdapter
    private val records = ArrayList<WithdrawResult.WithdrawLog.WithdrawRecord>()
    /**
     * Starts as today's date in yyyy-MM-dd form. It is both shown in tvSelectDay and sent in every
     * RecordRequest, and the date picker replaces it.
     */
    private var dateFilter = DateUtils.format("yyyy-MM-dd")
    private val paging = PageInfo(1, 20)

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, WithdrawalRecordActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.s_activity_withdrawal_record)
        initView()
    }

    private fun initView() {
        rootItem.setBackgroundResource(R.color.windowBg)
        tvSelectDay.text = dateFilter

        //列表为空时显示空数据
        rootItem.setBackgroundResource(R.color.windowBg)
        crvContent.setEmptyView("暂无提款记录")

        // 数据适配器
        adapter = WithdrawalRecordAdapter(this, records)
        crvContent.setAdapter(adapter)

        // 列表下拉刷新和加载更多
        crvContent.setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onRefresh() = fetchRecords(true)
            override fun onLoadMore() = fetchRecords(false)
        })
        crvContent.isRefreshing = true

        // Date filter event
        tvSelectDay.setOnClick {
            val nowDate = DateUtils.format("yyyy-MM-dd HH:mm")
            // The picker ranges from its fixed start up to the current minute, hides the hour and
            // minute columns, and opens on the current filter.
            DatePicker(this, object : DatePicker.OnDateSelectedListener {
                override fun onDateSelected(date: String) {
                    // Picker results carry a time after a space. Keeping only the part before it
                    // gives the yyyy-MM-dd form that the request and label use.
                    dateFilter = date.split(" ")[0]
                    tvSelectDay.text = dateFilter
                    // Marks the list refreshing, as the first load and the search button do, so
                    // records are requested again for the new day.
                    crvContent.isRefreshing = true
                }
            }, "2017-01-01 00:00", nowDate)
                    .setShowHour(false)
                    .setShowMinute(false)
                    .setSelectedDate(dateFilter)
        }

        // 点击按钮重新查询
        RxView.clicks(btnSearch)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe { crvContent.isRefreshing = true }

    }

    /**
     * 获取提款记录
     */
    private fun fetchRecords(isRefresh: Boolean) {
        if (isRefresh) paging.page = 1
        ApiClient.createService(RecordApi::class.java)
                .fetchWithdrawRecords(RecordRequest(paging, dateFilter))
                .compose(RxTransformers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : LoadingObserver<Any>() {

                    override fun hideLoading() {
                        crvContent.finishRefreshing()
                    }

                    override fun onSuccess(data: Any) = handleWithdrawResult(data as WithdrawResult)
                    private fun handleWithdrawResult(result: WithdrawResult) {
                        // The rows always end in one footer row. A refresh clears everything,
                        // while a load-more first drops the last row, which is the old footer. The
                        // new items and the new footer are then appended. For example, 20 items
                        // plus a footer make 21 rows; a second page of 20 goes 20, then 40, then
                        // 41.
                        paging.page++
                        if (isRefresh) records.clear() else records.removeAt(records.size - 1)
                        val log = result.withdrawLog
                        records.addAll(log.items)
                        records.add(log.footer)
                        // Fewer than 20 items marks the last page; otherwise load-more is finished
                        // and stays available.
                        if (log.items.size < 20) crvContent.finishLoadMoreWithNoMoreData()
                        else crvContent.finishLoadMore()
                        // The header is optional. Only when it is present are its fields copied
                        // into the fixed summary views above the list.
                        log.header?.apply { showHeader(log.header) }
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * 显示标题行数据
     */
    private fun showHeader(header: WithdrawResult.WithdrawLog.WithdrawRecord) {
        // Copies the header's five fields as-is into their matching text views.
        tvNum.text = header.num
        tvPrice.text = header.price
        tvState.text = header.state
        tvResult.text = header.result
        tvTime.text = header.time
    }
}
