/*
 * Shows a paged list of lottery draw results, filtered by a lottery type and a date that the user
 * picks from two header labels. On view creation it reads a type id from the host activity's
 * intent and sets up the refresh view. It then loads the picker data from LotteryTitleCache or, on
 * a cache miss, from the network. Once the pickers are built it calls setRefreshing(true) on the
 * refresh view. Refresh and load-more both go through loadHistory, which asks for 20 rows at a
 * time using mCurrentTicketId, date and page. The header setters are the only code that changes
 * the type and date after the intent read, and the id "70" switches the date list from date1 to
 * date2.
 */
package com.talviren.ttzclib.module.lotteryhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.setOnClick
import com.talviren.commonlib.weight.recycler.ListDividerItemDecoration
import com.talviren.commonlib.weight.recycler.adapter.AdapterItem
import com.talviren.commonlib.weight.recycler.adapter.ItemAdapter
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.LotteryHistoryApi
import com.talviren.ttzclib.cache.LotteryTitleCache
import com.talviren.ttzclib.entity.lotteryhistory.LotteryHistoryResponse
import com.talviren.ttzclib.entity.lotteryhistory.LotteryTitle
import com.talviren.ttzclib.entity.lotteryhistory.LotteryType
import com.talviren.ttzclib.module.lotteryhistory.viewholder.LotteryViewHolderFactory
import com.talviren.ttzclib.network.HttpObserver
import com.talviren.ttzclib.network.RetrofitClient
import kotlinx.android.synthetic.main.fragment_lattery_history.*

/**
 * 彩票历史Fragment
 */
class LotteryHistoryFragment : BaseFragment() {

    // Backing list owned by mAdapter. loadHistory changes it in place and then notifies the
    // adapter, so it is never replaced with a new list.
    private val items = mutableListOf<AdapterItem>()
    private lateinit var mAdapter: ItemAdapter
    private val mApi: LotteryHistoryApi by lazy { RetrofitClient.create(LotteryHistoryApi::class.java) }
    // Next page to request. A refresh resets it to 1, and each successful response increments it,
    // so a failed load-more asks for the same page again.
    private var page = 1
    // Type id sent with every history request. It stays empty until the intent extra or
    // setLeftHeader sets it.
    private var mCurrentTicketId = ""
    // Date filter sent with history requests. Only setRightHeader writes it, so it stays empty
    // until the pickers are built.
    private var date = ""
    // Stays null until setupPickers runs, and onRefresh uses that to tell whether the title data
    // still has to be loaded.
    private var typePickerView: OptionsPickerView<String>? = null
    private var date1PickerView: OptionsPickerView<String>? = null
    private var date2PickerView: OptionsPickerView<String>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lattery_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing extra leaves the id empty, and setupPickers then picks the first type.
        mCurrentTicketId = activity?.intent?.getStringExtra("extra_type") ?: ""

        // 初始化RecyclerView
        mAdapter = ItemAdapter(items, LotteryViewHolderFactory())
        crvContent.setAdapter(mAdapter)
        crvContent.setEmptyView("暂无开奖记录")
        crvContent.recyclerView.addItemDecoration(ListDividerItemDecoration(context))
        crvContent.recyclerView.overScrollMode = View.OVER_SCROLL_NEVER

        // 设置刷新加载监听
        crvContent.setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onRefresh() {
                // If the title data never loaded, for example because the first request failed, a
                // pull to refresh retries loadTitle. This avoids asking for history with no type
                // or date.
                if (typePickerView == null) {
                    loadTitle()
                } else {
                    loadHistory(true)
                }
            }

            override fun onLoadMore() {
                loadHistory(false)
            }
        })

        // 加载标题数据
        loadTitle()
    }

    /**
     * 加载标题数据
     */
    private fun loadTitle() {
        // 先检查缓存
        val cachedTitle = LotteryTitleCache.getCachedTitle()
        // setupPickers runs before setRefreshing(true), so the type and date are already filled in
        // before any history request.
        if (cachedTitle != null) {
            // 有缓存，直接使用
            setupPickers(cachedTitle)
            crvContent.setRefreshing(true)
        } else {
            // 无缓存，请求网络
            mApi.getHistorySelect()
                .compose(RxTransformers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(object : HttpObserver<LotteryTitle>() {
                    override fun onSuccess(value: LotteryTitle) {
                        // 初始化Pickers
                        setupPickers(value)
                        // 缓存数据
                        LotteryTitleCache.cacheTitle(value)
                        // 加载数据
                        crvContent.setRefreshing(true)
                    }

                    // A server error only ends the request and the refresh, without showing the
                    // error view that onRequestError shows.
                    override fun showServerError(code: Int, msg: String) {
                        super.showServerError(code, msg)
                        // 请求失败
                        crvContent.onRequestFinished()
                        crvContent.refreshComplete()
                    }

                    override fun onRequestError(e: Throwable) {
                        super.onRequestError(e)
                        crvContent.onRequestFinished()
                        crvContent.showError()
                        crvContent.refreshComplete()
                    }
                })
        }
    }

    /**
     * 加载历史数据
     */
    private fun loadHistory(isRefresh: Boolean) {
        if (isRefresh) page = 1
        mApi.getLotteryHistory(mCurrentTicketId, date, page, 20)
            .map { response ->
                // 根据typeid分配LotteryType
                if (response.data?.list != null && response.data!!.list.isNotEmpty()) {
                    assignLotteryTypes(response.data!!)
                }
                response
            }
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(object : HttpObserver<LotteryHistoryResponse>() {
                override fun onSuccess(value: LotteryHistoryResponse) {
                    // The page counter moves on even when the returned list is empty.
                    page++

                    // 检查是否还有更多数据
                    if (value.list != null && value.list.isNotEmpty() && value.list.size >= 20) {
                        crvContent.enableLoadMore()
                    } else {
                        crvContent.onNoMore()
                    }
                    crvContent.setEmptyView("暂无开奖记录")

                    // A refresh replaces the whole list. A load-more only appends, and an empty
                    // page then changes nothing.
                    if (isRefresh) {
                        items.clear()
                        if (value.list != null && value.list.isNotEmpty()) {
                            items.addAll(value.list)
                        }
                        mAdapter.notifyDataSetChanged()
                    } else {
                        if (value.list != null && value.list.isNotEmpty()) {
                            items.addAll(value.list)
                            // The insert starts at the old size. With 40 rows loaded and 20 new
                            // ones, it inserts positions 40 to 59.
                            mAdapter.notifyItemRangeInserted(items.size - value.list.size,
                                value.list.size)
                        }
                    }
                }

                override fun showServerError(code: Int, msg: String) {
                    crvContent.onRequestFinished()
                }

                override fun onRequestError(e: Throwable) {
                    super.onRequestError(e)
                    // A failed refresh clears the old rows so the error view does not sit over
                    // stale results. A failed load-more keeps the rows already shown.
                    if (isRefresh) {
                        items.clear()
                        mAdapter.notifyDataSetChanged()
                    }
                    crvContent.onRequestFinished()
                    crvContent.showError()
                }

                override fun onRequestFinished() {
                    crvContent.refreshComplete()
                }
            })
    }

    /**
     * 根据typeid为数据分配LotteryType
     */
    private fun assignLotteryTypes(data: LotteryHistoryResponse) {
        // A typeid outside 1 to 6 leaves each row's type unchanged.
        when (data.typeid) {
            1 -> data.list.forEach { it.type = LotteryType.PK }
            2 -> data.list.forEach { it.type = LotteryType.LEI28 }
            3 -> data.list.forEach { it.type = LotteryType.SSC }
            4 -> data.list.forEach { it.type = LotteryType.FAST3 }
            5 -> data.list.forEach { it.type = LotteryType.CHONGQING }
            6 -> data.list.forEach { it.type = LotteryType.HE6 }
        }
    }

    /**
     * 初始化选择器
     */
    private fun setupPickers(title: LotteryTitle) {
        // title.type must not be empty. An id that is not in the list also falls back to the first
        // type.
        val typeBean = if (mCurrentTicketId.isNotEmpty()) {
            title.type.find { it.id == mCurrentTicketId } ?: title.type[0]
        } else {
            title.type[0]
        }
        // setLeftHeader also stores typeBean.id in mCurrentTicketId, so from here on the id always
        // comes from title.type.
        setLeftHeader(typeBean.name, typeBean.id)

        typePickerView = OptionsPickerBuilder(
            context, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                    // This reads the old id before setLeftHeader overwrites it, so the check below
                    // is true when switching either to or from "70". For example, going from "70"
                    // to "12" resets the date to date1[0].
                    val type = this@LotteryHistoryFragment.mCurrentTicketId
                    val bean = title.type[options1]
                    setLeftHeader(bean.name, bean.id)
                    if ("70" == type || this@LotteryHistoryFragment.mCurrentTicketId == "70") {
                        val date = if (this@LotteryHistoryFragment.mCurrentTicketId == "70") {
                            title.date2[0]
                        } else {
                            title.date1[0]
                        }
                        setRightHeader(date)
                        // Both date pickers are moved back to their first option so that their
                        // selection matches the reset header date.
                        date1PickerView?.setSelectOptions(0)
                        date2PickerView?.setSelectOptions(0)
                    }
                    // Reloads the history with the newly chosen type and, where it was reset, the
                    // new date.
                    crvContent.setRefreshing(true)
                }
            }).build()
        typePickerView!!.setPicker(title.type.map { it.name })


        // The starting date comes from date2 only for type "70" and from date1 for every other id.
        if ("70" == this@LotteryHistoryFragment.mCurrentTicketId) {
            setRightHeader(title.date2[0])
        } else {
            setRightHeader(title.date1[0])
        }

        // The date1 list serves every type except "70".
        date1PickerView =
            OptionsPickerBuilder(context, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, option3: Int, v: View?) {
                    val date = title.date1[options1]
                    setRightHeader(date)
                    crvContent.setRefreshing(true)
                }
            }).build()
        date1PickerView!!.setPicker(title.date1)

        // The date2 list is used only while mCurrentTicketId is "70".
        date2PickerView =
            OptionsPickerBuilder(context, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, option3: Int, v: View?) {
                    val date = title.date2[options1]
                    setRightHeader(date)
                    crvContent.setRefreshing(true)
                }
            }).build()
        date2PickerView!!.setPicker(title.date2)

        tvHeadLeft.setOnClick {
            typePickerView?.show()
        }

        tvHeadRight.setOnClick {
            // This is checked on each click, so the list shown follows whichever type is currently
            // selected.
            if ("70" == mCurrentTicketId) {
                date2PickerView?.show()
            } else {
                date1PickerView?.show()
            }
        }
    }

    // Updates the label and the request id together, so the header always names the type that the
    // next request will use.
    private fun setLeftHeader(typeName: String, typeId: String) {
        tvHeadLeft.text = typeName
        mCurrentTicketId = typeId
    }


    // Keeps the shown date and the date filter in step. The next setRefreshing(true) call uses it.
    private fun setRightHeader(date: String) {
        tvHeadRight.text = date
        this.date = date
    }
}
