/*
 * Shows the user's messages in a pull-to-refresh list that pages through RecordApi results. The
 * adapter is built on the messages list itself, so fetchMessages changes that list and the shared
 * paging object and then notifies the adapter. A refresh resets paging to the first page and
 * clears the list, while a load-more appends to it.
 */
package com.talviren.ssczlib.module.usercenter.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.RecordApi
import com.talviren.ssczlib.entity.MessageListResponse
import com.talviren.ssczlib.entity.MessageQuery
import com.talviren.ssczlib.entity.PageInfo
import com.talviren.ssczlib.module.usercenter.adapter.UserMessageAdapter
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver

import kotlinx.android.synthetic.main.s_activity_user_message.*

class UserMessageActivity : BaseActivity() {

    private lateinit var adapter: UserMessageAdapter
    // The same instance is handed to the adapter, so rows must be changed in place; assigning a
    // new list would leave the adapter showing the old one.
    private val messages = ArrayList<MessageListResponse.Message2>()
    // Starts on page 1; the 20 matches the page-size threshold checked after each response.
    private val paging = PageInfo(1, 20)

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, UserMessageActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.s_activity_user_message)
        initView()
    }

    private fun initView() {
        // Prepare for the recyclerview content
        adapter = UserMessageAdapter(this, messages)
        msgContainer.setAdapter(adapter)
        msgContainer.setEmptyView("暂无消息")

        // 滑动列表事件
        msgContainer.setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onRefresh() = fetchMessages(true)
            override fun onLoadMore() = fetchMessages(false)
        })
        // 第一次开启下拉刷新, 用作第一次数据填充
        msgContainer.isRefreshing = true
    }

    /**
     * 更新消息列表
     */
    private fun fetchMessages(isRefreshing: Boolean) {
        // A load-more keeps the page number that the previous success already advanced.
        if (isRefreshing) paging.page = 1
        ApiClient.createService(RecordApi::class.java)
                .fetchMessageList(MessageQuery(paging))
                .compose(RxTransformers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : LoadingObserver<Any>() {

                    // Ends the list's refresh or load indicator when LoadingObserver hides its
                    // loading state.
                    override fun hideLoading() {
                        msgContainer.finishRefreshing()
                    }

                    // The payload is cast to MessageListResponse; any other type throws
                    // ClassCastException.
                    override fun onSuccess(data: Any) = onMessageList(data as MessageListResponse)
                    private fun onMessageList(response: MessageListResponse) {
                        // The page advances after every success. A refresh requests page 1 and
                        // moves it to 2, so the next load-more asks for page 2.
                        paging.page++
                        if (isRefreshing) messages.clear()
                        messages.addAll(response.messages)
                        // A page shorter than 20 is treated as the last one. For example, 13
                        // messages turns off further load-more.
                        if (response.messages.size < 20) msgContainer.finishLoadMoreWithNoMoreData()
                        adapter.notifyDataSetChanged()
                    }
                })
    }
}
