/*
 * Shows a paged list of level-1 or level-2 members from getMemberList, 20 per page. The radio
 * group sets the level, empties the members list, builds a new adapter for that level and starts a
 * refresh. Refresh and load-more both go through loadData, which resets or advances page. members
 * is the one list the adapter reads, so it is filled in place and the adapter is then notified.
 */
package com.talviren.ttzclib.module.extension.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.ExtensionApi
import com.talviren.ttzclib.entity.extension.MemberResp
import com.talviren.ttzclib.module.extension.adapter.MemberListAdapter
import com.talviren.ttzclib.network.HttpObserver
import com.talviren.ttzclib.network.RetrofitClient
import kotlinx.android.synthetic.main.t_fragment_member_list.*

/**我的成员: 一级/二级会员列表*/
class MemberListFragment : BaseFragment() {

    private val members = ArrayList<MemberResp.Member>()
    private val api = RetrofitClient.create(ExtensionApi::class.java)
    // 1 or 2; the adapter shows the referrer on level 2 only.
    private var level = 1
    // The next page to request, from 1; it advances only on success.
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.t_fragment_member_list, container, false)
    }

    override fun initData() {
        crvMember.setAdapter(MemberListAdapter(context!!, members, level))
        crvMember.setEmptyView("暂无成员")
        crvMember.setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onRefresh() {
                loadData(true)
            }

            override fun onLoadMore() {
                loadData(false)
            }
        })
        rgLevel.setOnCheckedChangeListener { _, checkedId ->
            level = if (checkedId == R.id.rbLevel2) 2 else 1
            members.clear()
            // A new adapter is needed because the level is passed only through its constructor.
            crvMember.setAdapter(MemberListAdapter(context!!, members, level))
            // No direct loadData call is made here or in initData, so the first page of the new
            // level comes from this refresh.
            crvMember.isRefreshing = true
        }
        crvMember.isRefreshing = true
    }

    private fun loadData(isRefresh: Boolean) {
        // A refresh restarts at page 1, and a load-more asks for the page after the last
        // successful one.
        if (isRefresh) page = 1
        api.getMemberList(level, page, 20).compose(RxTransformers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(object : HttpObserver<MemberResp>() {
                    override fun onSuccess(value: MemberResp) {
                        // page moves only on success, so a failed load-more asks for the same page
                        // again.
                        page++
                        if (isRefresh) members.clear()
                        members.addAll(value.list)
                        // A page shorter than 20 ends paging. For example, 13 rows stop it. If the
                        // last page has exactly 20 rows, one more request returns nothing before
                        // paging stops.
                        if (value.list.size < 20) crvMember.noMoreData()
                        crvMember.recyclerView.adapter?.notifyDataSetChanged()
                    }

                    override fun onRequestFinished() {
                        // Ends the refresh or load-more indicator when the request is over.
                        crvMember.complete()
                    }
                })
    }
}
