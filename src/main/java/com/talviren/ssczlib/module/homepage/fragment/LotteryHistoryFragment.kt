/*
 * Shows a paged list of lottery draw results for one game and one date, with a game picker on the
 * left header and a date picker on the right. On view creation the game type comes from the host
 * activity's intent, the list views are set up with today's date, and the game categories are
 * fetched. Once they arrive the game picker is built and a refresh is started. The refresh
 * listener loads the first page of results, and later pages are appended. Both headers write the
 * fields that the next query reads, so picking a game or date and then refreshing reloads the
 * list.
 */
package com.talviren.ssczlib.module.homepage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.setOnClick
import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.weight.recycler.adapter.RecyclerAdapter
import com.talviren.commonlib.weight.recycler.adapter.RecyclerItem
import com.talviren.commonlib.weight.recycler.ListDividerItemDecoration
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.LotteryResultApi
import com.talviren.ssczlib.entity.CategoryResponse
import com.talviren.ssczlib.entity.LotteryResultList
import com.talviren.ssczlib.entity.LotteryResultQuery
import com.talviren.ssczlib.entity.PageInfo
import com.talviren.ssczlib.entity.ShapeKind
import com.talviren.ssczlib.module.homepage.historyitems.LotteryItemFactory
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver

class LotteryHistoryFragment : BaseFragment() {
    private lateinit var mAdapter: RecyclerAdapter
    private var datePicker: OptionsPickerView<String>? = null
    private var dateList: MutableList<String>? = null

    /**
     * Backing list handed to the adapter; it is changed in place and then the adapter is notified,
     * so it must stay the same instance.
     */
    private val resultItems: MutableList<RecyclerItem> = arrayListOf()
    /**
     * Page 1 with a page size of 20; page is reset on refresh and advanced after each successful
     * load, so the next load-more asks for the following page.
     */
    private val pageParams: PageInfo = PageInfo(1, 20)
    private var lotteryType: String = ""
    private var categoryPicker: OptionsPickerView<String>? = null
    private var selectedDate: String? = null

    private val mApi: LotteryResultApi by lazy { ApiClient.createService(LotteryResultApi::class.java) }

    /**
     * Maps the chosen row index back into dateList, which updateDatePicker keeps in step with the
     * picker's rows; the bounds check ignores an index that has no matching entry.
     */
    private val mTimePickerClickListener: OnOptionsSelectListener by lazy {
        OnOptionsSelectListener { options1, _, _, _ ->
            val list = dateList
            if (!list.isNullOrEmpty() && options1 in list.indices) {
                val date = list[options1]
                // Updating the header also sets selectedDate, which the refresh below sends in the
                // query.
                setRightHeader(date)
                // 改变日期后刷新结果列表
                requireView().findViewById<CustomRefreshView>(R.id.crvContent).setRefreshing(true)
            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.s_fragment_lattery_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing extra leaves the type empty, and initCategoryPicker then falls back to the
        // first game.
        lotteryType = activity?.intent?.getStringExtra("extra_type") ?: ""
        // Views are set up before the categories are requested, because the success and error
        // callbacks use the refresh view and its adapter.
        setupViews()
        loadCategories()
    }

    /** 加载彩种列表 */
    private fun loadCategories() {
        // Error paths mark the load as failed and complete the refresh, so the spinner stops even
        // though no results are requested.
        mApi.fetchCachedCategories()
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(object : LoadingObserver<CategoryResponse>() {
                override fun onSuccess(t: CategoryResponse) {
                    // The picker must exist before the refresh, because onRefresh only calls
                    // loadData once categoryPicker is non-null.
                    initCategoryPicker(t)
                    // 分类写入成功后再触发加载彩票结果
                    requireView().findViewById<CustomRefreshView>(R.id.crvContent).setRefreshing(true)
                }

                override fun showError(code: Int, msg: String) {
                    super.showError(code, msg)
                    requireView().findViewById<CustomRefreshView>(R.id.crvContent).onLoadFailed()
                    requireView().findViewById<CustomRefreshView>(R.id.crvContent).complete()
                }

                override fun onFailure(e: Throwable) {
                    super.onFailure(e)
                    requireView().findViewById<CustomRefreshView>(R.id.crvContent).onLoadFailed()
                    requireView().findViewById<CustomRefreshView>(R.id.crvContent).onError()
                    requireView().findViewById<CustomRefreshView>(R.id.crvContent).complete()
                }
            })

    }

    private fun setupViews() {
        mAdapter = RecyclerAdapter(resultItems, LotteryItemFactory())
        requireView().findViewById<CustomRefreshView>(R.id.crvContent).setAdapter(mAdapter)
        requireView().findViewById<CustomRefreshView>(R.id.crvContent).setEmptyView("暂无开奖记录")
        requireView().findViewById<CustomRefreshView>(R.id.crvContent).recyclerView.addItemDecoration(
            ListDividerItemDecoration(
                context
            )
        )
        requireView().findViewById<CustomRefreshView>(R.id.crvContent).recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        requireView().findViewById<CustomRefreshView>(R.id.crvContent).setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onRefresh() {
                // 刷新前先确保分类已加载
                if (categoryPicker == null) {
                    loadCategories()
                } else {
                    loadData(true)
                }
            }

            override fun onLoadMore() {
                loadData(false)
            }
        })

        // Sets the initial date for the first query; the date picker itself is filled only after
        // the first results response.
        setRightHeader(DateUtils.getCurrentDateTime("yyyy-MM-dd"))
        requireView().findViewById<TextView>(R.id.tvHeadRight).setOnClick {
            datePicker?.show()
        }
    }

    private fun loadData(isRefresh: Boolean) {
        // Refresh restarts from page 1; load-more keeps the page advanced by the last success.
        if (isRefresh) pageParams.page = 1
        // mapResultType runs in doOnNext before the scheduler switch, so items already carry shape
        // and numbers when onSuccess adds them to the list.
        mApi.fetchLotteryResult(LotteryResultQuery(pageParams, lotteryType, selectedDate))
            .doOnNext { response ->
                response.data?.lotteryResult?.let { data ->
                    if (!data.dataList.isNullOrEmpty()) {
                        mapResultType(data)
                    }
                }
            }
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(object : LoadingObserver<LotteryResultList>() {
                override fun onSuccess(t: LotteryResultList) {
                    // 更新日期列表
                    updateDatePicker(t.lotteryResult.dates)

                    pageParams.page++
                    val resultList = t.lotteryResult?.dataList
                    // A full page of 20 suggests more may exist, so load-more is enabled; a
                    // shorter or empty page ends paging.
                    if (!resultList.isNullOrEmpty() && resultList.size >= 20) {
                        requireView().findViewById<CustomRefreshView>(R.id.crvContent).enableLoadMore()
                    } else {
                        requireView().findViewById<CustomRefreshView>(R.id.crvContent).onNoMore()
                    }
                    requireView().findViewById<CustomRefreshView>(R.id.crvContent).setEmptyView("暂无开奖记录")
                    if (isRefresh) {
                        // Refresh replaces everything and redraws the whole list.
                        resultItems.clear()
                        t.lotteryResult?.dataList?.let {
                            if (it.isNotEmpty()) {
                                resultItems.addAll(it)
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                    } else {
                        t.lotteryResult?.dataList?.let {
                            if (it.isNotEmpty()) {
                                resultItems.addAll(it)
                                // Insert position is the old size: with 20 items present and 15
                                // added, size becomes 35, so the range starts at 20 with 15 items.
                                mAdapter.notifyItemRangeInserted(resultItems.size - it.size, it.size)
                            }
                        }
                    }
                }

                override fun showError(code: Int, msg: String) {
                    requireView().findViewById<CustomRefreshView>(R.id.crvContent).onLoadFailed()

                }

                override fun onFailure(e: Throwable) {
                    super.onFailure(e)
                    // A failed refresh clears stale rows from the previous game or date; a failed
                    // load-more keeps what is already shown.
                    if (isRefresh) {
                        resultItems.clear()
                        mAdapter.notifyDataSetChanged()
                    }
                    requireView().findViewById<CustomRefreshView>(R.id.crvContent).onLoadFailed()
                    requireView().findViewById<CustomRefreshView>(R.id.crvContent).onError()
                }

                override fun hideLoading() {
                    // Runs at the end of each request, so the refresh or load-more indicator is
                    // completed on both success and failure paths.
                    requireView().findViewById<CustomRefreshView>(R.id.crvContent).complete()
                }
            })
    }


    /** 根据类型匹配图标
     */
    private fun mapResultType(data: LotteryResultList.LotteryResult) {
        // The response's type picks one display shape for every item in the page and turns each
        // open number's value into a string; any other type leaves the items unchanged.
        when (data.type) {
            "round-color" -> {
                data.dataList.forEach { info ->
                    info.shape = ShapeKind.ROUND_COLOR
                    info.numbers = info.open_num.map { it.value.toString() }
                }
            }
            "round" -> {
                data.dataList.forEach { info ->
                    info.shape = ShapeKind.ROUND
                    info.numbers = info.open_num.map { it.value.toString() }
                }
            }
            "dice" -> {
                data.dataList.forEach { info ->
                    info.shape = ShapeKind.DICE
                    info.numbers = info.open_num.map { it.value.toString() }
                }
            }
            "square" -> {
                data.dataList.forEach { info ->
                    info.shape = ShapeKind.SQUARE
                    info.numbers = info.open_num.map { it.value.toString() }
                }
            }
        }
    }

    /** 初始化彩种选择器 */
    private fun initCategoryPicker(data: CategoryResponse) {
        // Games from all categories are flattened in order, so the picker's row index op1 maps
        // straight onto this list, matching the names given to setPicker.
        val allGameItems = mutableListOf<CategoryResponse.Category.GameSubItem>()
        for (category in data.categories) {
            allGameItems.addAll(category.items)
        }
        var selectedGameItem: CategoryResponse.Category.GameSubItem? = null
        // Preselects the game passed in the intent if it appears in the list; otherwise the first
        // game is used.
        if (lotteryType.isNotEmpty()) {
            selectedGameItem = allGameItems.find { it.game == lotteryType }
        }
        // 无选中彩种时，选中第一个
        if (selectedGameItem == null) {
            selectedGameItem = allGameItems[0]
        }
        // Sets lotteryType to the chosen game's code, which the query built in loadData uses.
        setLeftHeader(selectedGameItem.name, selectedGameItem.game)

        categoryPicker = OptionsPickerBuilder(context) { op1, op2, op3, v ->
            val selected = allGameItems[op1]
            setLeftHeader(selected.name, selected.game)
            // 变更彩种后刷新
            requireView().findViewById<CustomRefreshView>(R.id.crvContent).setRefreshing(true)
        }.build()
        categoryPicker?.setPicker(allGameItems.map { it.name })
        requireView().findViewById<TextView>(R.id.tvHeadLeft).setOnClick {
            categoryPicker?.show()
        }
    }

    // 基于日期的数据结构生成下拉值
    private fun updateDatePicker(dateList: MutableList<String>) {
        if (datePicker == null) {
            // Built once and reused; later responses only replace its options.
            datePicker = OptionsPickerBuilder(context, mTimePickerClickListener).build()
        }
        // Stored so the selection listener can turn a row index back into the date string.
        this.dateList = dateList
        // 设置日期选项
        datePicker?.setPicker(dateList)
    }

    /**
     * 设置左侧标题文字及彩种类型
     */
    private fun setLeftHeader(title: String, type: String) {
        requireView().findViewById<TextView>(R.id.tvHeadLeft).text = title
        // Header text and query type are set together so the shown game always matches what the
        // next load requests.
        lotteryType = type
    }

    private fun setRightHeader(date: String) {
        requireView().findViewById<TextView>(R.id.tvHeadRight).text = date
        // The shown date and the query date are kept in step the same way.
        selectedDate = date
    }
}
