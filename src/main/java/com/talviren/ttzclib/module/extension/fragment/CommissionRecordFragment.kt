/*
 * Shows the signed-in account's avatar and name above a commission list that loads 20 rows per
 * page. Pull-to-refresh and load-more both go through loadData, and every call shares the page
 * counter and the commissions list. A refresh resets the counter and replaces the rows, while
 * load-more appends to them. Each request is bound until the DESTROY event, and onRequestFinished
 * stops the view's refreshing indicator.
 */
package com.talviren.ttzclib.module.extension.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.ExtensionApi
import com.talviren.ttzclib.util.image.ImageLoader
import com.talviren.ttzclib.entity.extension.Commission
import com.talviren.ttzclib.entity.http.HttpList
import com.talviren.ttzclib.module.account.AccountManager
import com.talviren.ttzclib.module.extension.adapter.CommissionAdapter
import com.talviren.ttzclib.network.HttpObserver
import com.talviren.ttzclib.network.RetrofitClient

/**佣金记录Fragment*/
class CommissionRecordFragment : BaseFragment() {

    /**
     * Handed to CommissionAdapter once and afterwards only changed in place, never reassigned.
     */
    private val commissions = ArrayList<Commission>()
    private lateinit var mAdapter: CommissionAdapter
    /**
     * Holds the next page to request, starting at 1. It advances only after a successful response,
     * so a failed load-more asks for the same page again.
     */
    private var page = 1


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_commission_record, container, false)
    }

    override fun initView() {

        ImageLoader.load(context!!, AccountManager.thumb, requireView().findViewById<ImageView>(R.id.ivThumb))

        requireView().findViewById<TextView>(R.id.tvUserName).text = AccountManager.username

        mAdapter = CommissionAdapter(context!!, commissions)
        requireView().findViewById<CustomRefreshView>(R.id.crvCommission).setAdapter(mAdapter)
        requireView().findViewById<CustomRefreshView>(R.id.crvCommission).setEmptyView("暂无佣金记录")

        requireView().findViewById<CustomRefreshView>(R.id.crvCommission).recyclerView.apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            isVerticalScrollBarEnabled = false
        }

        requireView().findViewById<CustomRefreshView>(R.id.crvCommission).setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onRefresh() {
                loadData(true)
            }

            override fun onLoadMore() {
                loadData(false)
            }
        })

        // Set only after the load listener is registered, so a refresh started here reaches
        // loadData(true).
        requireView().findViewById<CustomRefreshView>(R.id.crvCommission).isRefreshing = true
    }

    private fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }
        RetrofitClient.create(ExtensionApi::class.java)
                .getCommissionList(page, 20)
                .compose(RxTransformers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(object : HttpObserver<HttpList<Commission>>() {

                    override fun onSuccess(value: HttpList<Commission>) {
                        // For example, a refresh requests page 1, 20 rows arrive and page becomes
                        // 2. The next load-more requests page 2, receives 7 rows, appends them for
                        // 27 in total and marks the end of the data.
                        page++

                        if (isRefresh) {
                            // The list is cleared only on success, so the old rows stay visible if
                            // a refresh fails.
                            commissions.clear()
                        }

                        commissions.addAll(value.list)
                        // A page shorter than 20 rows, including an empty one, counts as the end
                        // of the data.
                        if (value.list.size < 20) {
                            requireView().findViewById<CustomRefreshView>(R.id.crvCommission).setNoMoreData()
                        }

                        mAdapter.notifyDataSetChanged()
                    }

                    override fun onRequestFinished() {
                        requireView().findViewById<CustomRefreshView>(R.id.crvCommission).stopRefreshing()
                    }
                })

    }
}
