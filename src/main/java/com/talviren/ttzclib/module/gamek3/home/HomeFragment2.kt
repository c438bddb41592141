/*
 * Shows a home screen that fetches home data over HomeApi and binds the banner, the notice, the
 * download and KF addresses, and the tab pages fed by K3HomePagerAdapter. A RadioGroup and a
 * ViewPager are kept in step through currentTabIndex. The pager is resized to the height that the
 * current page reports through PlayCallback or that tabAdapter.pageHeights holds. Login state from
 * AccountManager drives the personal panel. BalancePoller listeners, registered from onStart to
 * onStop, push balance updates or force a local logout. Every shortcut shares one click throttle.
 */
package com.talviren.ttzclib.module.gamek3.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import com.google.gson.Gson
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.utils.CacheUtils
import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.commonlib.util.setOnClick
import com.talviren.commonlib.weight.dialog.CommonDialog
import com.talviren.ttzclib.R
import com.talviren.ttzclib.util.image.ImageLoader
import com.talviren.ttzclib.entity.gamek3.K3HomeResponce
import com.talviren.ttzclib.module.account.AccountManager
import com.talviren.ttzclib.module.extension.ExtensionActivity
import com.talviren.ttzclib.module.gamek3.adapter.K3HomePagerAdapter
import com.talviren.ttzclib.module.gamek3.api.HomeApi
import com.talviren.ttzclib.module.gamek3.callback.PlayCallback
import com.talviren.ttzclib.module.gamek3.data.BalancePoller
import com.talviren.ttzclib.module.gamek3.data.BannerImageLoader
import com.talviren.ttzclib.module.gamek3.data.LotteryConfig
import com.talviren.ttzclib.module.gamepk.activity.AppDownloadActivity
import com.talviren.ttzclib.module.gamepk.activity.DiscountActivity
import com.talviren.ttzclib.module.gamepk.activity.DiscountDetailActivity
import com.talviren.ttzclib.module.gamepk.api.GameApi
import com.talviren.ttzclib.module.recharge.activity.DrawMoneyActivity
import com.talviren.ttzclib.module.recharge.activity.RechargeActivity
import com.talviren.ttzclib.module.usercenter.activity.LoginActivity
import com.talviren.ttzclib.module.usercenter.activity.UpdateUserThumbActivity
import com.talviren.ttzclib.network.HttpObserver
import com.talviren.ttzclib.network.RetrofitClient
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.ttzclib.entity.http.HttpRootResult
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.frag_home.*
import kotlin.concurrent.thread

/**
 * 主页面：引入-2
 */
class HomeFragment2 : BaseFragment() {

    /**
     * Shared by every click handler and by the banner listener. A click within
     * LotteryConfig.tickInterval ms of the previous click on any of them is ignored but still
     * moves this value forward. If tickInterval were 500: a click at 1000 (last 0) runs, one at
     * 1300 is dropped and sets 1300, and one at 1700 is dropped again.
     */
    private var lastClickTime = 0L
    /**
     * Set in onCreateView and used as the Context for intents, login, HttpObserver and dialogs;
     * reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var rootActy: Activity

    /**
     * Only ever set to true, in onViewCreated, so onHiddenChanged does nothing until the views
     * exist.
     */
    private var resumed = false
    /**
     * True between onResume and onPause; exposed through isVisibleState.
     */
    private var visible = false
    /**
     * Becomes true once a bound response has a non-empty lottery list; while false, showing the
     * fragment again refetches home data.
     */
    private var hasLottery = false
    /**
     * Holds the last flag passed to onHiddenChanged, that is, whether the fragment is hidden now;
     * read through isHiddenState.
     */
    private var hiddenChanged = false
    /**
     * Milliseconds between banner pages, passed to setDelayTime.
     */
    private val bannerTime = 5000
    lateinit var tabAdapter: K3HomePagerAdapter
    /**
     * Registered with BalancePoller in onStart and removed in onStop; it writes the balance only
     * while logged in and attached.
     */
    private val mBalanceListener = object : BalancePoller.BalanceListener {
        override fun onBalanceChanged(balance: Double) {
            if (AccountManager.isLoggedIn() && !isDetached) {
                tvBalance.text = StringUtils.formatBalance(balance)
                LotteryConfig.checkString("=====balanceChangeListener=======")
            }
        }
    }
    /**
     * Treats any status change from the poller as the end of the session: it logs out locally and
     * redraws the login area.
     */
    private val mLoginListener = object : BalancePoller.StatusListener {
        override fun onStatusChanged() {
            AccountManager.logout()
            refreshLoginState()
        }
    }

    /**
     * Starts at 1 to match the tab checked on first load. Both the radio listener and
     * onPageSelected update it, and the height callback uses it to pick which page's height
     * applies.
     */
    private var currentTabIndex: Int = 1
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootActy = activity as Activity
        return inflater.inflate(R.layout.frag_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resumed = true
        tvtitle.text = CommonLib.appName
        bindClickListeners()
        // Uses the child position of the checked button as the page index, so the group must hold
        // only RadioButtons in page order; any other child type throws ClassCastException at the
        // cast.
        rgHomeTab.setOnCheckedChangeListener { _, _ ->
            for (i in 0 until rgHomeTab.childCount) {
                val radioButton = rgHomeTab.getChildAt(i) as RadioButton
                if (radioButton.isChecked) {
                    homeViewPager.currentItem = i
                    currentTabIndex = i
                    break
                }
            }
        }
        // One LayoutParams object is shared by the height callback and the page listener.
        // Reassigning it to the pager triggers a new layout with the new height, while the width
        // stays MATCH_PARENT.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tabAdapter = K3HomePagerAdapter(childFragmentManager)
        tabAdapter.listener = (object : PlayCallback {
                    override fun onHeightMeasured(height: Int) {

                    }

                    // Only the page now shown resizes the pager. With currentTabIndex 1, a report
                    // of 800 from page 0 is ignored and a report of 1200 from page 1 sets the
                    // height to 1200. Other pages get their height from tabAdapter.pageHeights
                    // when they are selected.
                    override fun onPageHeightMeasured(height: Int, page: Int) {
                        when (page) {
                            currentTabIndex -> {
                                params.height = height
                                homeViewPager.layoutParams = params
                            }
                        }
                    }

                })
        homeViewPager.adapter = tabAdapter
        //更新高度
        homeViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Checking the button fires the RadioGroup listener, which sets currentItem to the
            // same position. A height stored for the page is applied; without one, the old height
            // stays until the page reports.
            override fun onPageSelected(position: Int) {
                currentTabIndex = position
                val radioButton = rgHomeTab.getChildAt(currentTabIndex) as RadioButton
                radioButton.isChecked = true
                if (tabAdapter.pageHeights[position] != null) {
                    params.height = tabAdapter.pageHeights[position]!!
                    homeViewPager.layoutParams = params
                }
            }
        })

        //第一次加载数据
        val radioButton = rgHomeTab.getChildAt(1) as RadioButton
        // Checking the second button fires the RadioGroup listener, so the pager starts on page 1
        // before any data arrives.
        radioButton.isChecked = true
        loadHomeData()
        rootView.removeView(rootView.findViewById(R.id.mBlinkWebView))
    }

    fun isVisibleState(): Boolean {
        return visible
    }

    /**
     * Called from onViewCreated and from onHiddenChanged. Binding until DESTROY drops the response
     * once the fragment is destroyed, so onSuccess never runs on a destroyed fragment.
     */
    private fun loadHomeData() {
        val homeApi = RetrofitClient.create<HomeApi>(HomeApi::class.java)
        homeApi.fetchHome()
                .compose(RxTransformers.applySchedulers())
                .compose<HttpRootResult<K3HomeResponce>>(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(object : HttpObserver<K3HomeResponce>(rootActy, true) {
                    override fun onSuccess(homeBean: K3HomeResponce) {
                        // The response is bound while paused too (onResume does not fetch again);
                        // it is dropped when the fragment is hidden or its view is gone. hasLottery
                        // then stays false, so onHiddenChanged fetches again the next time the
                        // fragment is shown.
                        if (!isDetached && view != null && !isHiddenState()) {
                            bindHomeData(homeBean)
                            val lotteryBeans = homeBean.lottery
                            if (lotteryBeans != null && !lotteryBeans.isEmpty()) {
                                setHasLottery(true)
                            }
                            // The response is serialized whole with Gson and written under
                            // homeDataKey on a background thread, keeping the disk write off the
                            // main thread.
                            thread {
                                CacheUtils.saveJson(activity, LotteryConfig.homeDataKey, Gson().toJson(homeBean))
                            }
                        }
                    }
                })

    }

    /**
     * Holds the download address from the last bound response; the tvAPP click passes it to
     * AppDownloadActivity.
     */
    private var androidUrl: String = ""
    /**
     * Saves the KF address only when a context is attached. It starts the banner only for a
     * non-empty slide list and sets the notice only when content is present. The whole response
     * then goes to tabAdapter.dispatchData for the pages.
     */
    @SuppressLint("SetTextI18n")
    fun bindHomeData(response: K3HomeResponce) {
        //更新下载链接地址
        androidUrl = response.android
        //更新KF地址
        context?.let {
            LotteryConfig.saveKfUrl(it, response.kf)
        }

        //banner
        if (response.slide.size > 0) {
            setupBanner(response.slide)
        }
        //公告
        if (response.content != null) {
            tvNotice.text = response.content.content
        }

        tabAdapter.run {
            dispatchData(response)
        }
    }

    /**
     * Each handler checks the shared throttle first. Charge, withdraw and promotion need a login:
     * without one they show a toast and start LoginActivity with loginRequestCode. Discounts, app
     * download, notice, avatar and title open directly.
     */
    fun bindClickListeners() {
        //充值
        tvCharge.setOnClick {
            val curTime = System.currentTimeMillis()
            if (curTime - lastClickTime > LotteryConfig.tickInterval) {
                if (AccountManager.isLoggedIn()) {
                    startActivity(Intent(rootActy, RechargeActivity::class.java))
                } else {
                    ToastUtils.showShort(resources.getString(R.string.not_login))
                    LoginActivity.start(rootActy, LotteryConfig.loginRequestCode)
                }
            }
            lastClickTime = curTime
        }
        //提款
        tvTikuan.setOnClick {
            val curTime = System.currentTimeMillis()
            if (curTime - lastClickTime > LotteryConfig.tickInterval) {
                if (AccountManager.isLoggedIn()) {
                    startActivity(Intent(rootActy, DrawMoneyActivity::class.java))
                } else {
                    ToastUtils.showShort(resources.getString(R.string.not_login))
                    LoginActivity.start(rootActy, LotteryConfig.loginRequestCode)
                }
            }
            lastClickTime = curTime
        }
        //优惠
        tvYouhui.setOnClick {
            val curTime = System.currentTimeMillis()
            if (curTime - lastClickTime > LotteryConfig.tickInterval) {
                startActivity(Intent(rootActy, DiscountActivity::class.java))
            }
            lastClickTime = curTime
        }
        //推广
        tvTuiguang.setOnClick {
            val curTime = System.currentTimeMillis()
            if (curTime - lastClickTime > LotteryConfig.tickInterval) {
                if (AccountManager.isLoggedIn()) {
                    startActivity(Intent(rootActy, ExtensionActivity::class.java))
                } else {
                    ToastUtils.showShort(resources.getString(R.string.not_login))
                    LoginActivity.start(rootActy, LotteryConfig.loginRequestCode)
                }
            }
            lastClickTime = curTime
        }
        //app下载
        tvAPP.setOnClick {
            val curTime = System.currentTimeMillis()
            if (curTime - lastClickTime > LotteryConfig.tickInterval) {
                AppDownloadActivity.launch(context!!, androidUrl)
            }
            lastClickTime = curTime
        }
        //公告
        tvNotice.setOnClick {
            val curTime = System.currentTimeMillis()
            if (curTime - lastClickTime > LotteryConfig.tickInterval) {
                // The dialog shows whatever tvNotice displays now, so before data is bound it
                // shows the layout's own text.
                CommonDialog.CommonDialogBuilder(rootActy)
                        .setMessage(tvNotice.text.toString())
                        .create()
                        .show()
            }
            lastClickTime = curTime
        }

        //登录/登出
        tvLoginStatus.setOnClick {
            val curTime = System.currentTimeMillis()
            if (curTime - lastClickTime > LotteryConfig.tickInterval) {
                // Acts as a toggle: when logged in it logs out locally and redraws; otherwise it
                // opens login.
                if (AccountManager.isLoggedIn()) {
                    AccountManager.logout()
                    refreshLoginState()
                    ToastUtils.showShort("退出登录成功！")
                } else {
                    LoginActivity.start(rootActy, LotteryConfig.loginRequestCode)
                }
            }
            lastClickTime = curTime
        }
        //头像
        ivAvatar.setOnClick {
            val curTime = System.currentTimeMillis()
            if (curTime - lastClickTime > LotteryConfig.tickInterval) {
                context?.let {
                    UpdateUserThumbActivity.start(it)
                }
            }
            lastClickTime = curTime
        }
        //标题：滚动回顶部
        tvtitle.setOnClick {
            val curTime = System.currentTimeMillis()
            if (curTime - lastClickTime > LotteryConfig.tickInterval) {
                // A zero-velocity fling replaces any fling still running, so leftover momentum
                // does not fight the smooth scroll to the top.
                mNestedScrollView.fling(0)
                mNestedScrollView.smoothScrollTo(0, 0)
            }
            lastClickTime = curTime
        }
    }


    /**
     * Thumbs are collected in slide order, so banner position i maps to slide[i]. A click opens
     * DiscountDetailActivity with that slide's content as the "url" extra, gated by the shared
     * throttle. Nothing is set up when the banner view is null.
     */
    private fun setupBanner(slide: List<K3HomeResponce.SlideBean>) {
        val imageUrls = ArrayList<String>()
        for (bean in slide) {
            imageUrls.add(bean.thumb)
        }
        if (imageUrls.size > 0 && banner != null) {
            banner.setImages(imageUrls)
                    .setImageLoader(BannerImageLoader())
                    .setDelayTime(bannerTime)
                    .setOnBannerListener(OnBannerListener { position ->
                        val curTime = System.currentTimeMillis()
                        if (curTime - lastClickTime > LotteryConfig.tickInterval) {
                            context?.let {
                                val intent = Intent(it, DiscountDetailActivity::class.java)
                                intent.putExtra("url", slide[position].content)
                                it.startActivity(intent)
                            }
                        }
                        lastClickTime = curTime
                    })
                    .start()
        }
    }

    /**
     * When logged in, it shows the panel with the name, the cached balance and the avatar, and
     * asks BalancePoller for an immediate refresh so mBalanceListener can update the balance soon.
     * When logged out, it hides the panel. It is called from onResume, onHiddenChanged and both
     * logout paths.
     */
    fun refreshLoginState() {
        if (AccountManager.isLoggedIn()) {
            tvLoginStatus.text = "退出"
            llPersonal.visibility = View.VISIBLE
            tvUserName.text = AccountManager.username
            tvBalance.text = StringUtils.formatBalance(AccountManager.getBalance())
            BalancePoller.enqueueImmediate()

            context?.let {
                ImageLoader.load(it, AccountManager.thumb, ivAvatar)
            }
        } else {
            tvLoginStatus.text = "登录注册"
            llPersonal.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Pairs with onStop, so balance and status updates reach this fragment only while it is
     * started.
     */
    override fun onStart() {
        super.onStart()
        BalancePoller.balanceListeners.add(mBalanceListener)
        BalancePoller.statusListeners.add(mLoginListener)
    }

    /**
     * Compared with requestCode in onActivityResult.
     */
    private val logoutRequestCode = 10000

    /**
     * It marks the fragment visible, refocuses the notice and refreshes the login area; it does
     * not refetch home data.
     */
    override fun onResume() {
        super.onResume()
        visible = true
        requestNoticeFocus()
        LotteryConfig.checkString("=====HomeFragment===onResume======= visible $visible")
        refreshLoginState()
    }

    override fun onPause() {
        super.onPause()
        visible = false
        LotteryConfig.checkString("=====HomeFragment==onPause====== visible $visible")
    }

    override fun onStop() {
        super.onStop()
        BalancePoller.balanceListeners.remove(mBalanceListener)
        BalancePoller.statusListeners.remove(mLoginListener)
    }

    fun isHiddenState(): Boolean {
        return hiddenChanged
    }

    /**
     * The flag is stored first, so an onSuccess arriving later sees whether the fragment is
     * hidden. On being shown after view creation, it refocuses, refreshes login and refetches only
     * if no lottery data has been bound yet.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hiddenChanged = hidden
        if (!hidden && resumed) {
            requestNoticeFocus()
            refreshLoginState()
            if (!this.hasLottery) {
                loadHomeData()
            }
        }
    }

    /**
     * Both focusable flags are set first because requestFocus has no effect on a view that cannot
     * take focus.
     */
    private fun requestNoticeFocus() {
        tvNotice.isFocusable = true
        tvNotice.isFocusableInTouchMode = true
        tvNotice.requestFocus()
    }

    fun setHasLottery(hasLottery: Boolean) {
        this.hasLottery = hasLottery
    }


    /**
     * On a matching code it calls GameApi.loginOut and discards both the result and any error,
     * bound until DESTROY.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The branch runs only when the returned request code equals 10000.
        when (logoutRequestCode) {
            requestCode -> {
                //登出
                val gameApi = RetrofitClient.create<GameApi>(GameApi::class.java)
                gameApi.loginOut()
                        .compose(RxTransformers.applySchedulers())
                        .compose<ResponseBody>(bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(ResponseIgnoreConsumer, ErrorIgnoreConsumer)
            }
        }
    }

    /**
     * Accepts the logout response body and does nothing with it.
     */
    private object ResponseIgnoreConsumer : Consumer<ResponseBody> {
        @Throws(Exception::class)
        override fun accept(responseBody: ResponseBody) {

        }
    }

    /**
     * Supplying an error consumer keeps a failed logout call from going to RxJava's default error
     * handler, which would otherwise raise OnErrorNotImplementedException.
     */
    private object ErrorIgnoreConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
