/*
 * Lists one day's withdrawal records in a paged list that can be refreshed, starting with today. A
 * refresh, whether it is the first one, a pull or one after a day is picked, resets page to 1 and
 * replaces the rows. Load-more appends the next page of 20 for the same recDate. page is shared
 * state that only advances when a page arrives. A page shorter than 20 tells crvContent there is
 * no more data.
 */
package com.talviren.ttzclib.module.usercenter.activity

import android.os.Bundle
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.setOnClick
import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.weight.datepicker.DatePicker
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.UserCenterApi
import com.talviren.ttzclib.entity.http.HttpList
import com.talviren.ttzclib.entity.usercenter.WithdrawalRecordResp
import com.talviren.ttzclib.module.usercenter.adapter.WithdrawalRecordAdapter
import com.talviren.ttzclib.network.HttpObserver
import com.talviren.ttzclib.network.RetrofitClient
import kotlinx.android.synthetic.main.t_activity_withdrawal_record.*

/**
 * 提款记录 of one day (today at first; tvSelectDay picks another).
 */
class WithdrawalRecordActivity : BaseActivity() {

    private val records = ArrayList<WithdrawalRecordResp>()
    private lateinit var adapter: WithdrawalRecordAdapter
    // yyyy-MM-dd, sent as recdate
    private var recDate = DateUtils.getDateOfDay(0)
    // The next page to request, counted from 1; the first successful load of page 1 moves it to 2.
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.t_activity_withdrawal_record)
        tvSelectDay.text = recDate
        adapter = WithdrawalRecordAdapter(this, records)
        crvContent.setAdapter(adapter)
        crvContent.setEmptyView("暂无提款记录")
        crvContent.setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onRefresh() = loadData(true)
            override fun onLoadMore() = loadData(false)
        })
        tvSelectDay.setOnClick {
            // Days from 2017 up to today; the picker answers "yyyy-MM-dd HH:mm".
            DatePicker(this, object : DatePicker.OnDateSelectedListener {
                override fun onDateSelected(date: String) {
                    // Keeps the yyyy-MM-dd part before the space and drops the hour and minute.
                    recDate = date.split(" ")[0]
                    tvSelectDay.text = recDate
                    // loadData is only reached through the load listener, so setting isRefreshing
                    // here is what reloads the list for the new recDate.
                    crvContent.isRefreshing = true
                }
            }, "2017-01-01 00:00", DateUtils.format("yyyy-MM-dd HH:mm"))
                .setShowHour(false)
                .setShowMinute(false)
                .setSelectedDate(recDate)
        }
        crvContent.isRefreshing = true
    }

    private fun loadData(isRefresh: Boolean) {
        // A refresh restarts at page 1; load-more keeps page, which already points past the last
        // page received.
        if (isRefresh) page = 1
        RetrofitClient.create(UserCenterApi::class.java)
            .getWithdrawalRecords(recDate, page, 20)
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : HttpObserver<HttpList<WithdrawalRecordResp>>() {
                override fun onSuccess(data: HttpList<WithdrawalRecordResp>) {
                    // page advances only on success, so a failed load-more asks for the same page
                    // again. Clearing also waits for the answer, so the old rows stay until the
                    // new ones replace them.
                    page++
                    if (isRefresh) records.clear()
                    records.addAll(data.list)
                    // For example, 20 rows leave load-more on and 7 rows mark the end; an exactly
                    // full last page costs one more, empty request.
                    if (data.list.size < 20) crvContent.noMoreData()
                    adapter.notifyDataSetChanged()
                }

                override fun onRequestFinished() {
                    // complete() answers the refresh or load-more that started this call.
                    crvContent.complete()
                }
            })
    }
}
