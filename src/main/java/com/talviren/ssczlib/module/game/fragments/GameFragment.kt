/*
 * Builds the lottery hall screen from four independent requests: slides, notices, lottery games
 * and winner ranks. initView draws slides, notices and games from GameDataCache. initData fetches
 * each section through the shared GameApi service, saves the response as JSON through CacheUtils
 * under its own key, and redraws that section. Ranks are never drawn from the cache first: they
 * appear when their request succeeds, or from the cache when it fails. Every request is bound to
 * the DESTROY event, so no callback runs after the fragment is destroyed.
 */
package com.talviren.ssczlib.module.game.fragments

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.gson.Gson
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.utils.CacheUtils
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.GameApi
import com.talviren.ssczlib.entity.GameData2
import com.talviren.ssczlib.entity.GameList
import com.talviren.ssczlib.entity.HomeRankResponse
import com.talviren.ssczlib.entity.NoticeList
import com.talviren.ssczlib.entity.SlideList
import com.talviren.ssczlib.module.game.adapter.GamePagerAdapter
import com.talviren.ssczlib.module.game.adapter.HomeLotteryAdapter
import com.talviren.ssczlib.module.game.data.GameDataCache
import com.talviren.ssczlib.module.homepage.activity.DiscountActivity
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver
import com.talviren.ssczlib.session.ImageLoader
import com.trello.rxlifecycle2.android.FragmentEvent
import kotlinx.android.synthetic.main.s_fragment_game.*

/**
 * 购彩大厅：轮播图、公告、彩种、中奖排行。先显示缓存（或内置数据），再以接口数据刷新并缓存。
 */
class GameFragment : BaseFragment() {

    // Created once per fragment and reused by all four requests in initData.
    private val api = ApiClient.createService(GameApi::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.s_fragment_game, container, false)
    }

    override fun initView() {
        gameRecyclerView.layoutManager = GridLayoutManager(context, 3)
        gameRecyclerView.isNestedScrollingEnabled = false
        // Each show call replaces the section's adapter or text outright, so a later network
        // result simply overwrites this first draw.
        showSlides(GameDataCache.loadHomeSlide(requireContext()))
        showNotices(GameDataCache.loadHomeNotice(requireContext()))
        showGames(GameDataCache.loadHomeGames(requireContext()))
    }

    override fun initData() {
        api.fetchSlides().compose(RxTransformers.applySchedulers()).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(object : LoadingObserver<SlideList>() {
                    override fun onSuccess(data: SlideList) {
                        // The response is cached first and then drawn, so the stored copy matches
                        // what the screen shows.
                        CacheUtils.saveJson(context, "home_slide", Gson().toJson(data))
                        showSlides(data)
                    }
                })
        api.fetchNotices().compose(RxTransformers.applySchedulers()).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(object : LoadingObserver<NoticeList>() {
                    override fun onSuccess(data: NoticeList) {
                        CacheUtils.saveJson(context, "home_notice", Gson().toJson(data))
                        showNotices(data)
                    }
                })
        api.fetchGames().compose(RxTransformers.applySchedulers()).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(object : LoadingObserver<GameList>() {
                    override fun onSuccess(data: GameList) {
                        // 缓存为彩种数组（GamesListType）
                        CacheUtils.saveJson(context, "home_game", Gson().toJson(data.games))
                        // showGames takes an ArrayList, so the games are copied into a new one.
                        showGames(ArrayList(data.games))
                    }
                })
        api.fetchRanks().compose(RxTransformers.applySchedulers()).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(object : LoadingObserver<GameData2>() {
                    override fun onSuccess(data: GameData2) {
                        // The whole GameData2 is cached, but only its ranks list is drawn.
                        CacheUtils.saveJson(context, "home_rank", Gson().toJson(data))
                        showRanks(data.ranks)
                    }

                    // 排行页由 FragmentPagerAdapter 复用，所以只设置一次：接口失败时用缓存
                    override fun onFailure(e: Throwable) {
                        // If the cached ranks are empty too, showRanks returns early and the pager
                        // is left as it was.
                        showRanks(GameDataCache.loadHomeRank(requireContext()).ranks)
                    }
                })
    }

    private fun showSlides(slides: SlideList) {
        // A fresh adapter is built on every call and captures this slide list; the page count is
        // the list's size, so an empty list gives an empty pager.
        slideViewPager.adapter = object : PagerAdapter() {
            override fun getCount() = slides.slides.size

            override fun isViewFromObject(view: View, any: Any) = view == any

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val iv = ImageView(container.context)
                iv.scaleType = ImageView.ScaleType.CENTER_CROP
                ImageLoader.load(container.context, slides.slides[position].img, iv, R.drawable.ic_home_icon_default, R.drawable.ic_home_icon_default)
                // Every slide opens DiscountActivity, whichever slide is tapped.
                iv.setOnClickListener { DiscountActivity.start(container.context) }
                container.addView(iv)
                return iv
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View)
            }
        }
    }

    private fun showNotices(notices: NoticeList) {
        // All notice contents are joined into one line with four spaces between them; for example,
        // contents A and B become "A    B".
        tvNotice.text = notices.notices.joinToString("    ") { it.content }
        // A TextView only runs its marquee while it is selected, so this starts the scrolling if
        // the layout uses marquee ellipsizing.
        tvNotice.isSelected = true
    }

    private fun showGames(games: ArrayList<GameList.LotteryItem>) {
        gameRecyclerView.adapter = HomeLotteryAdapter(requireContext(), games)
    }

    /** 每页 3 条，循环翻页 */
    private fun showRanks(ranks: List<HomeRankResponse.RanksBean>) {
        // An empty list keeps whatever adapter the pager already has.
        if (ranks.isEmpty()) return
        // chunked(3) splits the ranks into pages: 7 ranks become pages of 3, 3 and 1, each copied
        // into an ArrayList for GamePagerAdapter.
        val pages = ranks.chunked(3).map { ArrayList(it) }
        rankViewPager.adapter = GamePagerAdapter(childFragmentManager, pages)
    }
}
