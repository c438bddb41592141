/*
 * The betting screen for one lottery. It shows the open period with a countdown, the last draw,
 * play groups on the left with an odds fragment on the right, and a grid for switching to another
 * lottery. Picks made in the odds fragments come back through playListener into playItemMaps.
 * updatePicks then recounts them, marks the menu and saves them under the lottery id.
 * fetchLotteryTime sets countdown and starts ticker, which counts down once per tickInterval and
 * fetches the next period at zero. Menus are shown first from a local cache and then from the
 * server. showMenus drops every odds fragment each time it runs.
 */
package com.talviren.ttzclib.module.gamek3.activity

import android.app.AlertDialog
import android.content.Context
import android.text.Html
import com.talviren.ttzclib.api.UserCenterApi
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.dpToPx
import com.talviren.commonlib.util.setOnClick
import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.entity.gamek3.K3GameResponce.Menu.MenuItem.MenuItemPlay
import com.talviren.ttzclib.entity.gamek3.K3NewLotteryResponce
import com.talviren.ttzclib.entity.gamek3.K3PlayGameResponce
import com.talviren.ttzclib.module.account.AccountManager
import com.talviren.ttzclib.module.gamek3.adapter.GameGridAdapter
import com.talviren.ttzclib.module.gamek3.adapter.GameMenuAdapter
import com.talviren.ttzclib.module.gamek3.api.LotteryApi
import com.talviren.ttzclib.module.gamek3.data.BalancePoller
import com.talviren.ttzclib.module.gamek3.data.LotteryConfig
import com.talviren.ttzclib.module.gamek3.home.GameOddsFragment
import com.talviren.ttzclib.module.gamek3.playitem2.PlayItemListener
import com.talviren.ttzclib.module.gamek3.widge.CusScrollerView
import com.talviren.ttzclib.module.usercenter.activity.LoginActivity
import com.talviren.ttzclib.network.HttpObserver
import com.talviren.ttzclib.network.RetrofitClient
import kotlinx.android.synthetic.main.activity_game_k3.*

/**
 * 彩票投注页：期号、倒计时、上期开奖、左侧玩法分类、赔率、切换彩种、金额与投注
 */
class GameK3Activity : BaseActivity() {

    companion object {
        /**
         * Puts the id, type and title extras that onCreate reads back. Switching lottery also goes
         * through here.
         */
        fun start(context: Context, id: Int, type: Int, title: String) {
            val intent = Intent(context, GameK3Activity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("type", type)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    /** 彩种编号 */
    private var id = 0
    /** 彩种类别（1 PK, 2 28, 3 SSC, 4 K3, 6 六合彩, 100 重庆农场） */
    private var type = 0
    // Shared with GameMenuAdapter and changed in place by showMenus.
    private val menus = ArrayList<K3GameResponce.Menu>()
    // Shared with gridAdapter and changed in place by showMenus.
    private val games = ArrayList<K3GameResponce.GameBean>()
    private lateinit var menuAdapter: GameMenuAdapter
    private lateinit var gridAdapter: GameGridAdapter
    // Key is "menuPosition*itemTitle", for example "2*大小", and the value is the picked items. Keys
    // whose list becomes empty are removed, so every key has at least one pick.
    private var playItemMaps = HashMap<String, ArrayList<MenuItemPlay>>()
    // One odds fragment per menu position. Each is created on first show, then hidden and shown
    // again rather than replaced.
    private val fragments = HashMap<Int, GameOddsFragment>()
    // Menu position of the fragment on screen; playListener uses it as the key prefix for new
    // picks.
    private var leftPosition = 0
    // Starts at the time value of lottery_time and drops by one on each tick, never below zero.
    private var countdown = 0
    // Carries ticker. onDestroy drops all its callbacks.
    private val handler = Handler()

    // Reposts itself until countdown reaches zero. At zero it calls fetchLotteryTime instead, and
    // only a successful fetch posts it again. After a failed fetch the countdown stays at zero
    // until the scroller is tapped.
    private val ticker = object : Runnable {
        override fun run() {
            // With a server time of 0, the first tick finds zero and fetches again right away.
            if (countdown > 0) countdown--
            showCountdown()
            // 开奖后取下一期
            if (countdown == 0) fetchLotteryTime() else handler.postDelayed(this, LotteryConfig.tickInterval)
        }
    }

    // Registered in onStart and removed in onStop, so balance pushes update this screen only while
    // it is visible.
    private val balanceListener = object : BalancePoller.BalanceListener {
        override fun onBalanceChanged(balance: Double) {
            tvGameBalance.text = StringUtils.formatBalance(balance)
        }
    }

    // Checking an item adds it once under its key, and unchecking removes it. For example,
    // checking item 7 twice still leaves one entry, because the match by id is removed first.
    private val playListener = object : PlayItemListener {
        override fun onPlayItemTitleChanged(itemTitle: String, item: MenuItemPlay, checked: Boolean) {
            val key = "$leftPosition*$itemTitle"
            val list = playItemMaps[key] ?: ArrayList()
            list.removeAll { it.id == item.id }
            if (checked) list.add(item)
            // Dropping empty lists keeps the menu marks in updatePicks limited to groups that
            // really have picks.
            if (list.isEmpty()) playItemMaps.remove(key) else playItemMaps[key] = list
            updatePicks()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_k3)
        id = intent.getIntExtra("id", 0)
        type = intent.getIntExtra("type", 0)
        tvGameTitle.text = intent.getStringExtra("title")
        tvGameBalance.text = StringUtils.formatBalance(AccountManager.getBalance())
        ivGameLive.setImageResource(LotteryConfig.getLiveImageRes(id))
        // Restores the picks saved for this lottery id; no saved picks gives an empty map. This
        // must run before any odds fragment is created, since each fragment is given playItemMaps.
        playItemMaps = LotteryConfig.loadPlayItems(id) ?: HashMap()

        menuAdapter = GameMenuAdapter(this, menus)
        rvGameMenu.layoutManager = LinearLayoutManager(this)
        rvGameMenu.adapter = menuAdapter
        menuAdapter.onMenuClickListener = object : GameMenuAdapter.OnMenuClickListener {
            override fun onMenuClick(position: Int, menu: K3GameResponce.Menu) {
                showOdds(position)
            }
        }
        gridAdapter = GameGridAdapter(this, games)
        rvGameSwitch.layoutManager = LinearLayoutManager(this)
        rvGameSwitch.adapter = gridAdapter
        gridAdapter.onGameItemClickListener = object : GameGridAdapter.OnGameItemClickListener {
            override fun onGameItemClick(game: K3GameResponce.GameBean.DataBean, title: String) {
                // Opens a fresh screen for the chosen lottery and closes this one, so only one
                // betting screen stays on the stack.
                start(this@GameK3Activity, game.id, game.type, game.title)
                finish()
            }
        }

        tvGameBack.setOnClick { finish() }
        tvGameTitle.setOnClick {
            // The title toggles the lottery switch grid.
            rvGameSwitch.visibility = if (rvGameSwitch.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        cusScroller.listener = object : CusScrollerView.OnTapListener {
            override fun onTap() {
                // Tapping the scroller refetches the period. It is the manual way to restart a
                // countdown stuck at zero.
                fetchLotteryTime()
            }
        }
        tvGameRule.setOnClick { showRule() }
        // Reset clears every pick, saves the empty map through updatePicks and clears the checks
        // in each odds fragment.
        tvGameReset.setOnClick {
            playItemMaps.clear()
            updatePicks()
            fragments.values.forEach { it.resetAdapter() }
        }
        tvGameBet.setOnClick { bet() }

        // 先显示本地缓存的玩法，再取服务器数据
        val json = LotteryConfig.loadCacheJson(type.toString(), this)
        // The cache is read by type, while the server request uses id. A cache that fails to parse
        // is ignored, and fetchMenus replaces it either way.
        if (!TextUtils.isEmpty(json)) {
            try {
                showMenus(Gson().fromJson(json, K3GameResponce::class.java))
            } catch (e: Exception) {
            }
        }
        // Both requests run at once, and neither waits for the other.
        fetchMenus()
        fetchLotteryTime()
    }

    /** 玩法规则 */
    private fun showRule() {
        // Asks for this lottery's rule text and shows it as HTML in a dialog.
        RetrofitClient.create(UserCenterApi::class.java).getPlayedRule(id.toString())
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : HttpObserver<String>(this, true) {
                override fun onSuccess(data: String) {
                    AlertDialog.Builder(this@GameK3Activity).setTitle("玩法规则").setMessage(Html.fromHtml(data))
                        .setPositiveButton("确定", null).show()
                }
            })
    }

    private fun fetchMenus() {
        RetrofitClient.create(LotteryApi::class.java).fetchGameMenus(id)
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : HttpObserver<K3GameResponce>() {
                override fun onSuccess(data: K3GameResponce) {
                    showMenus(data)
                }
            })
    }

    // May run twice, once for the cache and once for the server. Every odds fragment is removed
    // because it was built from the old menu objects. playItemMaps is kept, so picks stay keyed by
    // menu position, and the screen returns to the first menu.
    private fun showMenus(response: K3GameResponce) {
        menus.clear()
        menus.addAll(response.menu)
        games.clear()
        games.addAll(response.game)
        gridAdapter.notifyDataSetChanged()
        // The removals are committed before the map is cleared, so no fragment is left attached
        // without a map entry.
        val transaction = supportFragmentManager.beginTransaction()
        fragments.values.forEach { transaction.remove(it) }
        transaction.commitAllowingStateLoss()
        fragments.clear()
        menuAdapter.selectedPosition = 0
        updatePicks()
        // With no menus, the odds area stays empty.
        if (menus.isNotEmpty()) showOdds(0)
    }

    // Hides every odds fragment, then shows the one for position, creating and adding it on first
    // use with the shared listener.
    private fun showOdds(position: Int) {
        leftPosition = position
        val transaction = supportFragmentManager.beginTransaction()
        fragments.values.forEach { transaction.hide(it) }
        val fragment = fragments[position]
            ?: (GameOddsFragment.newInstance(menus[position], type, position, playItemMaps) as GameOddsFragment).also {
                it.listener = playListener
                fragments[position] = it
                transaction.add(R.id.flGameOdds, it)
            }
        // commitAllowingStateLoss does not throw when it runs after the activity state has been
        // saved, which can happen when a network answer arrives late.
        transaction.show(fragment).commitAllowingStateLoss()
    }

    /** 已选注数、左侧菜单的选中标记，并保存本次选择 */
    private fun updatePicks() {
        // Counts every pick across all keys. For example, "0*A" with 2 items and "1*B" with 1 item
        // give "已选3注".
        tvGamePicks.text = "已选${playItemMaps.values.sumOf { it.size }}注"
        menuAdapter.checkedIds.clear()
        // The text before "*" is a menu position, and those positions are what checkedIds gets. A
        // prefix that is not a number is skipped.
        playItemMaps.keys.forEach { key -> key.substringBefore("*").toIntOrNull()?.let { menuAdapter.checkedIds.add(it) } }
        menuAdapter.notifyDataSetChanged()
        // Saved on every change, so the picks come back the next time this lottery is opened.
        LotteryConfig.savePlayItems(id, playItemMaps)
    }

    private fun fetchLotteryTime() {
        // The pending tick is removed first, so repeated taps restart the countdown instead of
        // adding more tickers.
        handler.removeCallbacks(ticker)
        RetrofitClient.create(LotteryApi::class.java).fetchLotteryTime(id)
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : HttpObserver<K3NewLotteryResponce>() {
                override fun onSuccess(data: K3NewLotteryResponce) {
                    tvActionNo.text = "第${data.actionNo}期"
                    tvLastNo.text = "第${data.lastNo}期开奖"
                    showLastDraw(data.lastData)
                    countdown = data.time
                    showCountdown()
                    handler.postDelayed(ticker, LotteryConfig.tickInterval)
                    // 开奖后刷新余额
                    BalancePoller.enqueueCountdown(data.time)
                }
            })
    }

    private fun showCountdown() {
        tvCountdown.text = "距开奖 " + LotteryConfig.formatDuration(countdown)
    }

    // Draws one 26dp ball for each drawn number, styled by type.
    private fun showLastDraw(numbers: List<String>) {
        llLastData.removeAllViews()
        for (number in numbers) {
            val ball = TextView(this)
            ball.gravity = Gravity.CENTER
            ball.text = number
            llLastData.addView(ball, LinearLayout.LayoutParams(dpToPx(26), dpToPx(26)).apply { rightMargin = dpToPx(4) })
            when (type) {
                1 -> LotteryConfig.setPkNumBackground(ball)
                2 -> LotteryConfig.setNum28Background(ball)
                // For type 4 a dice image replaces the text. Number n maps to dice index n-1, so
                // "5" gives index 4. A value that is not a number falls back to index 0.
                4 -> {
                    ball.text = ""
                    ball.setBackgroundResource(LotteryConfig.getDiceImageId((number.toIntOrNull() ?: 1) - 1))
                }
                6 -> LotteryConfig.setHe6BallBackground(ball)
                else -> LotteryConfig.setSscNumBackground(ball)
            }
        }
    }

    // Checks in this order: at least one pick, then an amount above zero, then login. "", "0" and
    // "abc" all fail the amount check.
    private fun bet() {
        val picks = playItemMaps.values.flatten()
        val amount = etBetAmount.text.toString().trim()
        if (picks.isEmpty()) {
            ToastUtils.showShort("请选择玩法")
            return
        }
        if ((amount.toDoubleOrNull() ?: 0.0) <= 0) {
            ToastUtils.showShort("请输入投注金额")
            return
        }
        if (!AccountManager.isLoggedIn()) {
            ToastUtils.showShort(getString(R.string.not_login))
            LoginActivity.start(this, LotteryConfig.loginRequestCode)
            return
        }
        // Sends all picked item ids joined by commas, for example "12,15,20", and the trimmed
        // amount text as typed.
        RetrofitClient.create(LotteryApi::class.java).playGame(id, picks.joinToString(",") { it.id.toString() }, amount)
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : HttpObserver<K3PlayGameResponce>(this, true) {
                override fun onSuccess(data: K3PlayGameResponce) {
                    // The returned balance is stored and shown. The picks are then cleared, saved
                    // and unchecked in every fragment.
                    AccountManager.setBalance(data.coin)
                    tvGameBalance.text = StringUtils.formatBalance(data.coin)
                    ToastUtils.showShort("投注成功")
                    etBetAmount.setText("")
                    playItemMaps.clear()
                    updatePicks()
                    fragments.values.forEach { it.resetAdapter() }
                }
            })
    }

    // Balance updates are received only between onStart and onStop.
    override fun onStart() {
        super.onStart()
        BalancePoller.balanceListeners.add(balanceListener)
    }

    override fun onStop() {
        super.onStop()
        BalancePoller.balanceListeners.remove(balanceListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops ticker and any queued tick after the views are gone.
        handler.removeCallbacksAndMessages(null)
    }
}
