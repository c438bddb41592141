/*
 * Lists referred members' bets for a chosen date range, 20 rows per page, in a pull-to-refresh
 * list. The radio group sets startDate and endDate and then starts a refresh. The refresh view's
 * listener calls loadData(true) to refresh or loadData(false) to load more, and each success adds
 * rows to the members list that the adapter displays. page, startDate and endDate are shared state
 * read by every request, so a new range takes effect only through the refresh that follows it.
 */
package com.talviren.ttzclib.module.extension.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.weight.MultiLineRadioGroup
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.ExtensionApi
import com.talviren.ttzclib.entity.extension.MemberBetting
import com.talviren.ttzclib.entity.http.HttpList
import com.talviren.ttzclib.entity.http.HttpRootResult
import com.talviren.ttzclib.module.extension.adapter.MemberBettingAdapter
import com.talviren.ttzclib.network.HttpObserver
import com.talviren.ttzclib.network.RetrofitClient
import kotlinx.android.synthetic.main.fragment_members_betting.*

class MembersBettingFragment : BaseFragment(), MultiLineRadioGroup.OnCheckChangedListener {

    // This is the same list instance the adapter holds. It is changed in place and the adapter is
    // notified, never replaced.
    private val members = arrayListOf<MemberBetting>()
    private val api = RetrofitClient.create(ExtensionApi::class.java)
    private lateinit var mAdapter: MemberBettingAdapter
    // Next page to request. It is reset to 1 on refresh and advanced only after a successful
    // reply, so a failed load-more asks for the same page again.
    private var page = 1
    private var startDate = ""
    private var endDate = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_members_betting, container, false)
    }

    override fun initData() {
        // These defaults match radio index 0 (day offset -1). The index is checked before the
        // listener is attached, so this first check does not trigger onCheckChanged.
        startDate = DateUtils.getDateOfDay(-1)
        endDate = startDate
        multiLineRg.checkAt(0)
        multiLineRg.setOnCheckChangedListener(this)
        mAdapter = MemberBettingAdapter(context!!, members)
        crvContent.setAdapter(mAdapter)
        crvContent.setEmptyView("暂无投注信息")
        crvContent.recyclerView.run {
            overScrollMode = View.OVER_SCROLL_NEVER
            isVerticalScrollBarEnabled = false
        }
        crvContent.setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onRefresh() {
                loadData(true)
            }

            override fun onLoadMore() {
                loadData(false)
            }
        })
        // No request is made here directly; the first load is left to the refresh view's listener.
        crvContent.isRefreshing = true
    }

    private fun loadData(isFirst: Boolean) {
        // A refresh restarts at page 1, while load-more keeps the page reached by the last
        // success.
        if (isFirst) page = 1
        api.getMemberBettingList(startDate, endDate, page, 20).compose(RxTransformers.applySchedulers())
                .compose(bindUntilEvent<HttpRootResult<HttpList<MemberBetting>>>(FragmentEvent.DESTROY)).subscribe(object : HttpObserver<HttpList<MemberBetting>>() {
                    override fun onSuccess(value: HttpList<MemberBetting>) {
                        page++
                        if (isFirst) members.clear()
                        // On refresh, the old rows are cleared only once the new page has arrived,
                        // so the list stays filled while the request runs.
                        members.addAll(value.list)
                        // A page shorter than the 20 requested marks the end of the data; for
                        // example, 7 rows means no more pages. This 20 must match the page size in
                        // the request.
                        if (value.list.size < 20) crvContent.noMoreData()
                        mAdapter.notifyDataSetChanged()
                    }

                    override fun onRequestFinished() {
                        // Ends the refresh or load-more indicator once the request has finished.
                        crvContent.complete()
                    }
                })
    }

    override fun onCheckChanged(group: MultiLineRadioGroup, index: Int, isChangedByUser: Boolean) {
        // The indexes must match the radio buttons' order. For example, 2 runs from this week's
        // start to today, and 3 covers all of last week. Any other index keeps the previous range
        // but still refreshes.
        when (index) {
            0 -> {
                startDate = DateUtils.getDateOfDay(-1)
                endDate = startDate
            }
            1 -> {
                startDate = DateUtils.getDateOfDay(0)
                endDate = startDate
            }
            2 -> {
                startDate = DateUtils.getStartDataOfWeek(0)
                endDate = DateUtils.getDateOfDay(0)
            }
            3 -> {
                startDate = DateUtils.getStartDataOfWeek(-1)
                endDate = DateUtils.getEndDataOfWeek(-1)
            }
            4 -> {
                startDate = DateUtils.getStartDateOfMonth(0)
                endDate = DateUtils.getEndDateOfMonth(0)
            }
            5 -> {
                startDate = DateUtils.getStartDateOfMonth(-1)
                endDate = DateUtils.getEndDateOfMonth(-1)
            }
        }
        // Scrolls back to the top and starts a refresh, so the new range replaces the list from
        // page 1.
        crvContent.recyclerView.smoothScrollToPosition(0)
        crvContent.isRefreshing = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
