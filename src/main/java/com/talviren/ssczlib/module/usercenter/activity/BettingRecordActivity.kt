/*
 * Shows a paged list of the user's bet records for one day and one game type, with a total row
 * kept at the end of the list. onCreate sets up the refresh view, date picker, search button and
 * game type label so that each one ends by putting the list into refresh. The refresh and
 * load-more callbacks call requestRecords, which uses the current selectedDay, gameType and
 * paging. The game type popup is built only after the category request succeeds, and its click
 * handler is guarded so it opens only once types exist. Each record response also fills the header
 * row and resets how many days the picker allows.
 */
package com.talviren.ssczlib.module.usercenter.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.getScreenHeight
import com.talviren.commonlib.util.setOnClick
import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.weight.datepicker.DatePicker
import com.talviren.commonlib.weight.recycler.OnItemClickListener
import com.talviren.commonlib.weight.recycler.RecyclerViewHelper
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.LotteryResultApi
import com.talviren.ssczlib.api.RecordApi
import com.talviren.ssczlib.entity.BetLogList
import com.talviren.ssczlib.entity.BetLogQuery
import com.talviren.ssczlib.entity.CategoryResponse
import com.talviren.ssczlib.entity.PageInfo
import com.talviren.ssczlib.module.usercenter.adapter.BettingRecordAdapter
import com.talviren.ssczlib.module.usercenter.adapter.TicketTypeAdapter
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver
import java.util.concurrent.TimeUnit

class BettingRecordActivity: BaseActivity() {
    /**
     * The game code sent with each query. It comes from the "type" extra and is replaced by the
     * popup choice; it is null when the activity is started without one.
     */
    private var gameType: String? = null
    /**
     * The rows betAdapter shows: each loaded page of bet records followed by one total row, which
     * requestRecords removes before appending the next page.
     */
    private val records = ArrayList<BetLogList.BetLog.BetRecord>()
    private lateinit var betAdapter: BettingRecordAdapter
    /**
     * How many days back, counting today, the date picker allows. applyDayRange resets it from
     * each response.
     */
    private var dayRange = 5

    companion object Launcher {
        /**
         * Passes the game code and display name as the "type" and "name" extras that onCreate
         * reads.
         */
        fun start(context: Context, game: String, name: String) {
            val intent = Intent(context, BettingRecordActivity::class.java)
            intent.putExtra("type", game)
            intent.putExtra("name", name)
            context.startActivity(intent)
        }

        /**
         * Opens without extras, so the label falls back to its default name and gameType stays
         * null.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, BettingRecordActivity::class.java))
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.s_activity_betting_record)
        val tvSelectDay = findViewById<TextView>(R.id.tvSelectDay)
        tvSelectDay.text = selectedDay

        val rootItem = findViewById<LinearLayout>(R.id.rootItem)
        rootItem.setBackgroundResource(R.color.windowBg)
        val crvContent = findViewById<CustomRefreshView>(R.id.crvContent)
        crvContent.setEmptyView("暂无投注记录")
        // The adapter is built over the same records list, so later changes only need
        // notifyDataSetChanged.
        betAdapter = BettingRecordAdapter(this, records)
        crvContent.setAdapter(betAdapter)
        // A refresh restarts from page one and replaces the list; load more appends the next page.
        crvContent.setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onLoadMore() {
                requestRecords(false)
            }

            override fun onRefresh() {
                requestRecords(true)
            }
        })

        val tvTicketType = findViewById<TextView>(R.id.tvTicketType)
        // 没有名称时给一个默认
        tvTicketType.text = intent?.extras?.getString("name") ?: "北京赛车"
        gameType = intent?.extras?.getString("type")
        crvContent.setRefreshing(true)
        val lotteryApi = ApiClient.createService(LotteryResultApi::class.java)
        lotteryApi.fetchCachedCategories()
                .compose(RxTransformers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : LoadingObserver<CategoryResponse>() {
                    override fun onSuccess(value: CategoryResponse) {
                        // Puts the items of every category into one flat list for the popup. A
                        // null or empty category list leaves the popup list empty.
                        value.categories?.let {
                            if (it.isNotEmpty()) {
                                for (category in it) {
                                    ticketTypes.addAll(category.items)
                                }
                            }
                        }
                        // buildTicketPopup must run before the notify call below, because it is
                        // what initialises ticketAdapter.
                        buildTicketPopup()
                        ticketAdapter.notifyDataSetChanged()
                    }
                })
        tvSelectDay.setOnClick {
            val maxDay = DateUtils.now("yyyy-MM-dd HH:mm")
            // The earliest day is dayRange - 1 days back, so today counts as one day: with
            // dayRange 5 the picker spans today and the four days before it.
            val minDay = DateUtils.daysFromNow(-(dayRange -1), "yyyy-MM-dd HH:mm")
            DatePicker(this, object : DatePicker.OnDateSelectedListener {
                override fun onDateSelected(date: String) {
                    // Keeps the text before the first space, so a "yyyy-MM-dd HH:mm" value becomes
                    // its "yyyy-MM-dd" part.
                    selectedDay = date.split(" ")[0]
                    tvSelectDay.text = selectedDay
                    // Only selectedDay changes here; requestRecords reads it on the next refresh.
                    crvContent.setRefreshing(true)
                }
            }, minDay, maxDay)
                    .setShowTime(false)
                    .setShowSeconds(false).selectedDate = selectedDay
        }
        // After a click, any further clicks within the next two seconds are dropped, so rapid taps
        // start only one refresh.
        RxView.clicks(findViewById<Button>(R.id.btnSearch))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    crvContent.setRefreshing(true)
                }
        tvTicketType.setOnClick {
            // ticketTypes is filled just before buildTicketPopup runs, so a non-empty list means
            // ticketPopup is already initialised.
            if (ticketTypes.isNotEmpty()) showTicketPopup()
        }
    }

    /**
     * These property initialisers run when the activity is constructed, before onCreate, even
     * though they are written below it.
     */
    private val api = ApiClient.createService(RecordApi::class.java)
    private val paging = PageInfo(1, 20) // 默认一页20个

    private fun requestRecords(reset: Boolean) {
        // A reset goes back to page one; otherwise the page stored after the last success is
        // requested.
        if (reset) paging.page = 1
        api.fetchBetLog(BetLogQuery(paging, selectedDay, gameType))
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : LoadingObserver<BetLogList>() {
                override fun onSuccess(value: BetLogList) {
                    val betLogs = value.betLog
                    // The page number advances only on success, so a failed load more retries the
                    // same page.
                    paging.page += 1
                    // The total row is always last. A reset drops every row, while a load more
                    // drops only the total row, so the new page lands before the new total.
                    if (reset) {
                        records.clear()
                    } else {
                        // 去掉统计的数字
                        records.removeAt(records.size - 1)
                    }
                    records.addAll(betLogs.records)
                    records.add(betLogs.total)
                    // 够了一页数据才允许加载更多
                    if (betLogs.records.size < 20) {
                        // A page shorter than the 20 set in paging means there are no more
                        // records, so the two numbers must stay equal.
                        findViewById<CustomRefreshView>(R.id.crvContent).setNoMoreData()
                    } else {
                        findViewById<CustomRefreshView>(R.id.crvContent).loadMoreComplete()
                    }
                    // The header record, when present, fills the fixed row above the list.
                    betLogs.header?.let { bindRecord(it) }
                    // 更新可查看的天数
                    applyDayRange(betLogs.summary)
                    betAdapter.notifyDataSetChanged()
                }

                // Ends the refresh or load-more animation when the observer hides its loading
                // state.
                override fun hideLoading() {
                    findViewById<CustomRefreshView>(R.id.crvContent).refreshComplete()
                }

            })
    }

    private lateinit var ticketAdapter: TicketTypeAdapter
    private val ticketTypes = ArrayList<CategoryResponse.Category.GameSubItem>()
    private lateinit var ticketPopup: PopupWindow
    /**
     * Today's date by default. Only the date picker changes it, and its format matches the date
     * part the picker returns.
     */
    private var selectedDay = DateUtils.now("yyyy-MM-dd")

    private fun buildTicketPopup() {
        val activity = this
        val recyclerView = RecyclerView(activity)
        ticketAdapter = TicketTypeAdapter(activity, ticketTypes)
        recyclerView.setAdapter(ticketAdapter)
        recyclerView.setLayoutManager(LinearLayoutManager(activity))
        val tvTicketType = findViewById<TextView>(R.id.tvTicketType)
        // The popup is as wide as the game type label and half the screen tall; the true argument
        // makes it focusable.
        ticketPopup = PopupWindow(
                recyclerView,
                tvTicketType.width,
                activity.getScreenHeight() / 2,
                true
        )
        ticketPopup.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_rec_r3_gray_white))
        ticketPopup.isFocusable = true
        // Because a background drawable is set, a touch outside the popup dismisses it.
        ticketPopup.isOutsideTouchable = true
        RecyclerViewHelper.attach(recyclerView).setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(parent: RecyclerView, itemView: View, position: Int) {
                    // position indexes ticketTypes directly, since the adapter was built over the
                    // same list.
                    val item = ticketTypes[position]
                    // 更新选择项
                    gameType = item.code
                    tvTicketType.text = item.name
                    // 收起
                    ticketPopup.dismiss()
                    // 重新请求
                    findViewById<CustomRefreshView>(R.id.crvContent).setRefreshing(true)
                }
        })
    }

    private fun showTicketPopup() {
        // Prevents showing the popup twice; it drops 5 pixels below the label.
        if (!ticketPopup.isShowing) {
            ticketPopup.showAsDropDown(findViewById(R.id.tvTicketType), 0, 5)
        }
    }

    /**
     * Fills the fixed header views from the response's header record, writing each field exactly
     * as given.
     */
    private fun bindRecord(record: BetLogList.BetLog.BetRecord) {
        findViewById<TextView>(R.id.tvNum).text = record.num
        findViewById<TextView>(R.id.tvName).text = record.name
        findViewById<TextView>(R.id.tvPrice).text = record.price
        findViewById<TextView>(R.id.tvOdds).text = record.odds
        findViewById<TextView>(R.id.tvIsGold).text = record.isGold
        findViewById<TextView>(R.id.tvGoldMoney).text = record.goldMoney
        findViewById<TextView>(R.id.tvTime).text = record.time
    }

    @SuppressLint("SetTextI18n")
    private fun applyDayRange(day: Int) {
        // A negative value falls back to 5 days, while 7 stays 7. Both the label and the date
        // picker's lower bound use the result.
        dayRange = if (day < 0) 5 else day
        findViewById<TextView>(R.id.tvSelectorRange).text = "请选择要查看的游戏\n只显示最近${dayRange}天的注单"
    }
}
