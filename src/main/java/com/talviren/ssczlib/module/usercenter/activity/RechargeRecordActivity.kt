/*
 * Shows a date-filtered, paged list of recharge log rows, followed by a summary row, with a header
 * block of the same row type above the list. Choosing a date or tapping search only sets the list
 * refreshing, and the load listener then calls fetchRecords with first set to true or false. Each
 * successful response replaces or extends mData, moves the shared pager forward and refreshes the
 * header. Load-more depends on the earlier success having left the summary row as the last element
 * of mData.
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
import com.talviren.ssczlib.entity.PayQuery
import com.talviren.ssczlib.entity.RechargeRecordResponse
import com.talviren.ssczlib.entity.RechargeRecordResponse.PayLog.PayHeader
import com.talviren.ssczlib.module.usercenter.adapter.RechargeRecordAdapter
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver
import kotlinx.android.synthetic.main.s_activity_recharge_record.*
import java.util.concurrent.TimeUnit

/**
 * 充值记录
 */
class RechargeRecordActivity : BaseActivity() {

    /**
     * Opens the screen with an intent that carries no extras, because the screen reads only its
     * own defaults.
     */
    companion object RechargeRecordLauncher {
        fun start(context: android.content.Context) {
            context.startActivity(android.content.Intent(context, RechargeRecordActivity::class.java))
        }
    }

    /**
     * 列表数据
     */
    private val mData = ArrayList<PayHeader>()

    /**
     * adapter
     */
    private lateinit var mAdapter: RechargeRecordAdapter

    /**
     * 选中日期
     */
    private var selectedDate = DateUtils.formatNow("yyyy-MM-dd")

    /**
     * 当前页
     */
    private val pager = PageInfo(1, 20)

    /**
     * onCreate
     */
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.s_activity_recharge_record)
        initView()
    }

    /**
     * 绑定界面
     */
    private fun initView() {
        // 初始化界面
        tvSelectDay.text = selectedDate
        // Background is set after the day label, which already shows today's date before any
        // request.
        rootItem.setBackgroundResource(R.color.windowBg)
        crvContent.setEmptyView("暂无充值记录")
        mAdapter = RechargeRecordAdapter(this, mData)
        crvContent.setAdapter(mAdapter)
        crvContent.setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onLoadMore() = fetchRecords(false)
            override fun onRefresh() = fetchRecords(true)
        })
        // Triggers the first load through the list's refreshing state; fetchRecords is never
        // called directly here.
        crvContent.setRefreshing(true)
        //查询
        tvSelectDay.setOnClick({
            val max = DateUtils.formatNow("yyyy-MM-dd HH:mm")
            DatePicker(this, object : DatePicker.OnDateSelectedListener {
                override fun onDateSelected(date: String) {
                    // Splits on the first space to drop a time part, so the date sent to the
                    // server stays yyyy-MM-dd.
                    selectedDate = date.split(" ")[0]
                    tvSelectDay.text = selectedDate
                    crvContent.setRefreshing(true)
                }
            }, "2017-01-01 00:00", max).showTime(false).setLoop(false).show(selectedDate)
        })
        // Taps on search within two seconds of an accepted tap are dropped, so a burst of taps
        // starts one refresh.
        com.jakewharton.rxbinding2.view.RxView.clicks(btnSearch).throttleFirst(2, TimeUnit.SECONDS).subscribe({ crvContent.setRefreshing(true) })
    }

    /**
     * 加载数据
     */
    private fun fetchRecords(first: Boolean) {
        // Only a first load resets the page; load-more reuses the page advanced by the last
        // success.
        if (first) pager.page = 1
        ApiClient.createService(RecordApi::class.java)
                .fetchPayRecords(PayQuery(pager, selectedDate))
                .compose(RxTransformers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : LoadingObserver<RechargeRecordResponse>() {
                    override fun onSuccess(value: RechargeRecordResponse) {
                        // Advanced only after success, so a failed load-more asks for the same
                        // page again; page 1 succeeding leaves 2 for the next load-more.
                        pager.page += 1
                        // On load-more the last element is the previous summary row; removing it
                        // keeps exactly one summary, placed after all rows.
                        if (first) mData.clear() else mData.removeAt(mData.size - 1)
                        mData.addAll(value.payLog.list)
                        mData.add(value.payLog.summary)
                        // A page shorter than the 20 given to PageInfo ends paging: 7 rows calls
                        // onNoMore, while a full 20 lets the user load again.
                        if (value.payLog.list.size < 20) {
                            crvContent.onNoMore()
                        } else {
                            crvContent.onLoadMoreComplete()
                        }
                        // Header fields are rewritten only when the response carries a header;
                        // otherwise the previous values stay shown.
                        value.payLog.header?.let { bindHeader(it) }
                        mAdapter.notifyDataSetChanged()
                    }

                    // Hiding the loading also completes the list's refresh or load-more state.
                    override fun hideLoading() {
                        crvContent.complete()
                    }
                })

    }

    /**
     * 绑定头信息
     */
    private fun bindHeader(header: PayHeader) {
        tvNum.text = header.num
        tvPrice.text = header.price
        tvState.text = header.state
        tvDesc.text = header.desc
        tvTime.text = header.time
    }
}
