/*
 * Lists bet records for the date given by getDateOfDay(0), 20 per page. The lottery kind is either
 * all kinds or the one tapped in a horizontal strip. initData loads the kinds first, then selects
 * "" for all kinds. That sets ticketType and the header and starts a refresh. Refresh and
 * load-more both call loadRecords with the current ticketType. records and types are shared with
 * their adapters and changed in place.
 */
package com.talviren.ttzclib.module.gamek3.home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.weight.recycler.OnItemClickListener
import com.talviren.commonlib.weight.recycler.RecyclerViewHelper
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.UserCenterApi
import com.talviren.ttzclib.entity.usercenter.BettingRecordResp
import com.talviren.ttzclib.entity.usercenter.TicketType
import com.talviren.ttzclib.module.usercenter.adapter.BettingRecordAdapter
import com.talviren.ttzclib.module.usercenter.adapter.TicketTypeAdapter
import com.talviren.ttzclib.network.HttpObserver
import com.talviren.ttzclib.network.RetrofitClient
import com.trello.rxlifecycle2.android.FragmentEvent
import kotlinx.android.synthetic.main.fragment_record.*
import java.util.ArrayList

/**
 * 投注记录：当天的投注，全部彩种或点选的彩种
 */
class RecordFragment : BaseFragment() {

    private val types = ArrayList<TicketType>()
    private val records = ArrayList<BettingRecordResp.ListBean>()
    private lateinit var adapter: BettingRecordAdapter
    /**
     * "" means all kinds; otherwise it is a kind title, sent as it is.
     */
    private var ticketType = ""
    /**
     * The next page to request, starting at 1; it advances only on success.
     */
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_record, container, false)
    }

    override fun initView() {
        val ctx = context ?: return
        rvTicketTypes.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
        rvTicketTypes.adapter = TicketTypeAdapter(ctx, types)
        // Tapping a kind reloads the list for that title from page 1.
        RecyclerViewHelper.attach(rvTicketTypes).setOnItemClickListener(OnItemClickListener { _: RecyclerView, _: View, position: Int ->
            selectType(types[position].title)
        })
        adapter = BettingRecordAdapter(ctx, records)
        crvRecord.setAdapter(adapter)
        crvRecord.setEmptyView("暂无投注记录")
        crvRecord.setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onRefresh() = loadRecords(true)
            override fun onLoadMore() = loadRecords(false)
        })
    }

    /**
     * The first record load waits for the kinds list. If that request fails, no records are
     * requested until the user pulls to refresh.
     */
    override fun initData() {
        RetrofitClient.create(UserCenterApi::class.java).getTicketTypes()
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(object : HttpObserver<ArrayList<TicketType>>() {
                override fun onSuccess(data: ArrayList<TicketType>) {
                    types.clear()
                    types.addAll(data)
                    rvTicketTypes.adapter?.notifyDataSetChanged()
                    selectType("")
                }
            })
    }

    /**
     * Sets the filter and the header, for example "全部彩种 " followed by the date, then starts a
     * refresh that reloads page 1.
     */
    private fun selectType(title: String) {
        ticketType = title
        tvRecordType.text = "${if (title.isEmpty()) "全部彩种" else title} ${DateUtils.getDateOfDay(0)}"
        crvRecord.isRefreshing = true
    }

    private fun loadRecords(isRefresh: Boolean) {
        // A refresh restarts at page 1. The date is read again on every call.
        if (isRefresh) page = 1
        RetrofitClient.create(UserCenterApi::class.java).getBettingRecords(ticketType, DateUtils.getDateOfDay(0), page, 20)
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(object : HttpObserver<BettingRecordResp>() {
                override fun onSuccess(data: BettingRecordResp) {
                    // page moves only on success, so a failed load-more retries the same page.
                    page++
                    if (isRefresh) records.clear()
                    records.addAll(data.list)
                    // Fewer than 20 rows means the last page, for example 7 rows.
                    if (data.list.size < 20) crvRecord.noMoreData()
                    adapter.notifyDataSetChanged()
                }

                override fun onRequestFinished() {
                    // Ends the refresh or load-more indicator when the request is over.
                    crvRecord.complete()
                }
            })
    }
}
