/*
 * The account tab. A radio group switches between an embedded RecordFragment for bets and one
 * shared refresh view. That view shows either recharge records or messages. Buttons log out,
 * change the login or fund password, and open the network screen. The refresh view gets a new
 * adapter on each tab change, and loadData chooses the request from the checked button, so both
 * lists share one page counter. Name and balance are read from AccountManager and read again
 * whenever the fragment is shown.
 */
package com.talviren.ttzclib.module.gamek3.home

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import com.talviren.ttzclib.api.UserApi
import com.talviren.ttzclib.entity.http.HttpRootResult
import io.reactivex.Observable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.setOnClick
import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.UserCenterApi
import com.talviren.ttzclib.entity.http.HttpList
import com.talviren.ttzclib.entity.usercenter.RechargeRecordResp
import com.talviren.ttzclib.entity.usercenter.UserCenterMegResp
import com.talviren.ttzclib.module.account.AccountManager
import com.talviren.ttzclib.module.chessgames.ChangeNetEnvActivity
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity
import com.talviren.ttzclib.module.usercenter.adapter.RechargeRecordAdapter
import com.talviren.ttzclib.module.usercenter.adapter.UserMessageAdapter
import com.talviren.ttzclib.network.HttpObserver
import com.talviren.ttzclib.network.RetrofitClient
import com.trello.rxlifecycle2.android.FragmentEvent
import kotlinx.android.synthetic.main.fragment_trend.*

/**
 * 我的（需登录）：投注记录、充值记录、站内信、退出登录
 */
class TrendFragment : BaseFragment() {

    // Both lists are kept across tab switches; only a refresh empties them.
    private val recharges = ArrayList<RechargeRecordResp>()
    private val messages = ArrayList<UserCenterMegResp>()
    // Shared by the recharge and message tabs. A tab change starts a refresh, which resets it to
    // 1.
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_trend, container, false)
    }

    override fun initView() {
        // Adds the bet record list once, inside flTrendRecord.
        childFragmentManager.beginTransaction().add(R.id.flTrendRecord, RecordFragment()).commitAllowingStateLoss()
        crvTrend.setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onRefresh() = loadData(true)
            override fun onLoadMore() = loadData(false)
        })
        // The bet tab shows flTrendRecord and hides crvTrend; the other two tabs do the reverse.
        rgTrend.setOnCheckedChangeListener { _, checkedId ->
            flTrendRecord.visibility = if (checkedId == R.id.rbTrendBetting) View.VISIBLE else View.GONE
            crvTrend.visibility = if (checkedId == R.id.rbTrendBetting) View.GONE else View.VISIBLE
            if (checkedId == R.id.rbTrendRecharge) {
                crvTrend.setAdapter(RechargeRecordAdapter(requireView().context, recharges))
                crvTrend.setEmptyView("暂无充值记录")
            } else if (checkedId == R.id.rbTrendMessage) {
                crvTrend.setAdapter(UserMessageAdapter(requireView().context, messages))
                crvTrend.setEmptyView("暂无消息")
            }
            // Only the recharge and message tabs start a load.
            if (checkedId != R.id.rbTrendBetting) crvTrend.isRefreshing = true
        }
        tvTrendLogout.setOnClick {
            // AccountManager clears the stored user at once without waiting for the server. The
            // first tab is then selected only when the host is HomeActivity.
            AccountManager.logout()
            ToastUtils.showShort("退出登录成功！")
            (activity as? HomeActivity)?.selectTab(0)
        }
        tvTrendPassword.setOnClick {
            // Each button passes the request to send with the three field texts.
            passwordDialog("修改登录密码") { old, new, again -> RetrofitClient.create(UserApi::class.java).changeLoginPassword(old, new, again) }
        }
        tvTrendFundPassword.setOnClick {
            passwordDialog("修改资金密码") { old, new, again -> RetrofitClient.create(UserApi::class.java).changeFundPassword(old, new, again) }
        }
        tvTrendNet.setOnClick { ChangeNetEnvActivity.start(requireContext()) }
        showUser()
    }

    /** 原密码、新密码、确认密码 */
    private fun passwordDialog(title: String, request: (String, String, String) -> Observable<HttpRootResult<Any>>) {
        // Does nothing when the fragment is not attached to an activity.
        val ctx = activity ?: return
        val fields = listOf("原密码", "新密码", "确认密码").map { hint ->
            EditText(ctx).apply {
                this.hint = hint
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }
        val layout = LinearLayout(ctx)
        layout.orientation = LinearLayout.VERTICAL
        fields.forEach { layout.addView(it) }
        AlertDialog.Builder(ctx).setTitle(title).setView(layout).setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                request(fields[0].text.toString(), fields[1].text.toString(), fields[2].text.toString())
                    .compose(RxTransformers.applySchedulers())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(object : HttpObserver<Any>(ctx, true) {
                        override fun onSuccess(data: Any) {}

                        // The success toast is shown here, since onSuccess does nothing.
                        override fun onSuccessResult(value: HttpRootResult<Any>) {
                            ToastUtils.showShort("修改成功")
                        }
                    })
            }.show()
    }

    // Reads the cached name and balance, so a balance stored after a bet shows up the next time
    // this runs.
    private fun showUser() {
        tvTrendUser.text = AccountManager.username
        tvTrendBalance.text = StringUtils.formatBalance(AccountManager.getBalance())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads the user whenever the tab becomes visible again.
        if (!hidden) showUser()
    }

    // The recharge tab loads recharges for the date from getDateOfDay(0). Any other checked button
    // loads messages.
    private fun loadData(isRefresh: Boolean) {
        if (isRefresh) page = 1
        val api = RetrofitClient.create(UserCenterApi::class.java)
        if (rgTrend.checkedRadioButtonId == R.id.rbTrendRecharge) {
            api.getRechargeRecords(DateUtils.getDateOfDay(0), page, 20).compose(RxTransformers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(ListObserver(recharges, isRefresh))
        } else {
            api.getMessages(page, 20).compose(RxTransformers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(ListObserver(messages, isRefresh))
        }
    }

    // An inner class, so it can advance page and drive crvTrend for whichever list it fills.
    private inner class ListObserver<T>(private val list: ArrayList<T>, private val isRefresh: Boolean) : HttpObserver<HttpList<T>>() {
        override fun onSuccess(data: HttpList<T>) {
            page++
            if (isRefresh) list.clear()
            list.addAll(data.list)
            // A page with fewer than 20 items ends load-more for the current tab.
            if (data.list.size < 20) crvTrend.noMoreData()
            crvTrend.recyclerView.adapter?.notifyDataSetChanged()
        }

        override fun onRequestFinished() {
            // Ends the refresh or load-more indicator when the request is over.
            crvTrend.complete()
        }
    }
}
