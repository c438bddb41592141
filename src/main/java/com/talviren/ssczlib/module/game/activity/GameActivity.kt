/*
 * Runs one game's betting screen around two selection maps. On each game switch they are restored
 * from GameDataCache, and they are saved back after every change. Loading a game's items rebuilds
 * the menu fragments, created lazily one per left-menu position. The fragments report picks
 * through ItemSelectListener and SelectionListener, and choicesChanged recomputes the marked menus
 * and the bet count. A one-second Handler ticker counts the period down and fetches the next one
 * at zero. Failed item, period, result and category requests fall back to GameDataCache, and
 * successful ones except periods are saved as JSON through CacheUtils.
 */
package com.talviren.ssczlib.module.game.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v7.widget.LinearLayoutManager
import com.google.gson.Gson
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.setOnClick
import com.talviren.commonlib.utils.CacheUtils
import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.commonlib.weight.dialog.CommonDialog
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.GameApi
import com.talviren.ssczlib.entity.BalanceDetail
import com.talviren.ssczlib.entity.BetResult
import com.talviren.ssczlib.entity.CategoryResponse
import com.talviren.ssczlib.entity.GameData
import com.talviren.ssczlib.entity.GamePeriods
import com.talviren.ssczlib.entity.LotteryResult
import com.talviren.ssczlib.module.game.adapter.GameMenuAdapter
import com.talviren.ssczlib.module.game.adapter.LeftMenuAdapter
import com.talviren.ssczlib.module.game.data.GameDataCache
import com.talviren.ssczlib.module.game.fragments.GameDrawerFragment
import com.talviren.ssczlib.module.game.fragments.GameItemOneFragment
import com.talviren.ssczlib.module.game.fragments.GameItemTwoFragment
import com.talviren.ssczlib.module.game.fragments.NumberFragment
import com.talviren.ssczlib.module.game.listener.ItemSelectListener
import com.talviren.ssczlib.module.game.listener.SelectionListener
import com.talviren.ssczlib.module.homepage.activity.LotteryHistoryActivity
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver
import com.talviren.ssczlib.session.UserSession
import com.trello.rxlifecycle2.android.ActivityEvent
import kotlinx.android.synthetic.main.s_activity_game.*

/**
 * 投注页：期号倒计时、上期开奖、左侧玩法菜单、各玩法的赔率页、注数与金额、投注、余额，侧滑切换彩种。
 * 普通玩法的选择存于 playItemMaps（key 见 PlayGroupAdapter），六合彩的类型+号码存于 playItem6HMap，
 * 其 key 为 "菜单位置@分组标题@type@name@odds@altOdds@altCode@分组id@最少,最多"，合肖另加 "@hx@最多"。
 */
class GameActivity : BaseActivity(), ItemSelectListener, SelectionListener {

    private val api = ApiClient.createService(GameApi::class.java)
    private var game = ""
    private var category = ""
    private var menus: List<GameData.GameMenu> = emptyList()
    private val leftMenus = ArrayList<GameData.GameMenu>()
    private lateinit var leftMenuAdapter: LeftMenuAdapter
    private val categories = ArrayList<CategoryResponse.Category>()
    // choicesChanged reads the text before the first @ of each key as a menu position; a key with
    // no number there marks no menu.
    private var playItemMaps = HashMap<String, ArrayList<GameData.GameItem>>()
    private var playItem6HMap = HashMap<String, ArrayList<GameData.GameOption>>()
    // Keyed by menu position and valid only for the loaded game; showItems removes them all.
    private val fragments = HashMap<Int, Fragment>()
    private var current: Fragment? = null
    private var periods: GamePeriods? = null
    // Seconds until close, copied from each periods response and lowered only by tick.
    private var countdown = 0
    private var active = true
    private val drawerFragment = GameDrawerFragment()
    private val handler = Handler()
    // Reposts itself every second, so the loop runs until onDestroy removes it.
    private val ticker = object : Runnable {
        override fun run() {
            tick()
            handler.postDelayed(this, 1000)
        }
    }

    companion object {
        fun start(context: Context, game: String, name: String, category: String) {
            val intent = Intent(context, GameActivity::class.java)
            intent.putExtra("game", game)
            intent.putExtra("name", name)
            intent.putExtra("category", category)
            context.startActivity(intent)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.s_activity_game)
        // Added by tag with no container. The synchronous commit attaches it before the drawer
        // listener and the recharge dialog callback use it.
        supportFragmentManager.beginTransaction().add(drawerFragment, "drawer").commitNowAllowingStateLoss()
        mDrawerLayout.addDrawerListener(GameDrawerFragment.DrawerStateListener(this, drawerFragment))
        tvBack.setOnClick { finish() }
        tvMenu.setOnClick { mDrawerLayout.openDrawer(GravityCompat.END) }
        tvClear.setOnClick { clearChoices() }
        btnBet.setOnClick { placeBet() }
        tvLastResult.setOnClick { LotteryHistoryActivity.start(this, game) }

        leftMenuAdapter = LeftMenuAdapter(this, leftMenus)
        leftMenuAdapter.listener = object : LeftMenuAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, menu: GameData.GameMenu) {
                showMenu(position)
            }
        }
        leftRecyclerView.layoutManager = LinearLayoutManager(this)
        leftRecyclerView.adapter = leftMenuAdapter

        val gameMenuAdapter = GameMenuAdapter(this, categories)
        gameMenuAdapter.onSubItemClickListener = object : GameMenuAdapter.OnSubItemClickListener {
            override fun onSubItemClick(subItem: CategoryResponse.Category.GameSubItem, category: String) {
                mDrawerLayout.closeDrawers()
                switchGame(subItem.game, subItem.name, category)
            }
        }
        drawerRecyclerView.layoutManager = LinearLayoutManager(this)
        drawerRecyclerView.adapter = gameMenuAdapter
        // Categories are fetched once per activity, separately from any one game.
        fetchCategories()

        // Missing extras become empty strings rather than null.
        switchGame(intent.getStringExtra("game") ?: "", intent.getStringExtra("name") ?: "", intent.getStringExtra("category") ?: "")
        handler.postDelayed(ticker, 1000)
    }

    /** false 时倒计时暂停（离开本页去充值时） */
    fun setActive(active: Boolean) {
        this.active = active
    }

    override fun onResume() {
        super.onResume()
        // Returning to the screen restarts the countdown that setActive(false) paused and reloads
        // the balance.
        active = true
        fetchBalance()
    }

    override fun onDestroy() {
        handler.removeCallbacks(ticker)
        super.onDestroy()
    }

    private fun switchGame(game: String, name: String, category: String) {
        this.game = game
        this.category = category
        tvGameName.text = name
        // The saved choices are restored before the fetch, so the fragments built in showItems
        // receive them; null from the cache becomes a fresh map.
        playItemMaps = GameDataCache.loadPlayChoices(game) ?: HashMap()
        playItem6HMap = GameDataCache.loadPlayChoices6h(game) ?: HashMap()
        api.fetchItems(game).compose(RxTransformers.applySchedulers()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : LoadingObserver<GameData>() {
                    override fun onSuccess(data: GameData) {
                        // Saved under the game code plus "items"; on failure the fallback is
                        // loaded by category and game.
                        CacheUtils.saveJson(this@GameActivity, "${game}items", Gson().toJson(data))
                        showItems(data)
                    }

                    override fun onFailure(e: Throwable) {
                        showItems(GameDataCache.loadGameItems(category, game))
                    }
                })
        // Periods are fetched alongside the items, not after them.
        fetchPeriods()
    }

    private fun showItems(data: GameData) {
        val transaction = supportFragmentManager.beginTransaction()
        // The old game's fragments are removed and committed at once, so the positions of the new
        // menus never reuse them.
        fragments.values.forEach { transaction.remove(it) }
        transaction.commitNowAllowingStateLoss()
        fragments.clear()
        current = null
        menus = data.menus
        leftMenus.clear()
        leftMenus.addAll(menus)
        // Resets the selection to the first menu; choicesChanged then saves the restored maps and
        // marks their menus.
        leftMenuAdapter.selectedPosition = 0
        choicesChanged()
        // An empty menu list leaves no fragment shown.
        if (menus.isNotEmpty()) showMenu(0)
    }

    private fun showMenu(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // The shown fragment is hidden rather than removed, so it keeps its views and state for
        // the next visit.
        current?.let { transaction.hide(it) }
        var fragment = fragments[position]
        if (fragment == null) {
            val menu = menus[position]
            // A menu with no options gets GameItemOneFragment over playItemMaps; a menu titled 合肖
            // gets NumberFragment; any other gets GameItemTwoFragment. The last two share
            // playItem6HMap.
            fragment = when {
                menu.options.isEmpty() -> GameItemOneFragment.newInstance(menu, category, playItemMaps, position).also { it.itemListener = this }
                menu.title == "合肖" -> NumberFragment.newInstance(menu, playItem6HMap).also { it.listener = this }
                else -> GameItemTwoFragment.newInstance(menu, playItem6HMap).also { it.optionListener = this }
            }
            // Cached by position, so the next tap on that menu shows this same instance.
            fragments[position] = fragment
            transaction.add(R.id.gameContent, fragment)
        } else {
            transaction.show(fragment)
        }
        current = fragment
        transaction.commitNowAllowingStateLoss()
    }

    override fun onTextItemSelected(text: String, itemType: GameData.GameItem, selected: Boolean) {
        // The list is created on demand and the key is dropped once the list is empty, so empty
        // keys neither mark a menu nor get saved.
        val list = playItemMaps.getOrPut(text) { ArrayList() }
        // Removal matches on type and name, so every equal entry in the list goes, not just one
        // instance.
        if (selected) list.add(itemType) else list.removeAll { it.type == itemType.type && it.name == itemType.name }
        if (list.isEmpty()) playItemMaps.remove(text)
        choicesChanged()
    }

    /** 六合彩类型：同一分组只保留一个类型，换类型时清空已选号码 */
    override fun onItemTypeSelected(itemType: GameData.GameItem, selected: Boolean) {
        // Uses the left menu's selected position, so the type belongs to the menu on screen, and
        // only that menu's first group is used.
        val position = leftMenuAdapter.selectedPosition
        val menu = menus[position]
        val group = menu.groups[0]
        // Drops every key whose text contains the group title, together with its picked numbers,
        // so at most one type per group remains.
        playItem6HMap.keys.filter { it.contains(group.title) }.forEach { playItem6HMap.remove(it) }
        if (selected) {
            // For example position 2, group title G, type t, name n, odds 9, empty altOdds and
            // altCode, group id 5 and restrictions [1, 3] give "2@G@t@n@9@@@5@1,3", which splits
            // into 9 parts.
            var key = "$position@${group.title}@${itemType.type}@${itemType.name}@${itemType.odds}@${itemType.altOdds}@" +
                    "${itemType.altCode}@${group.id}@${itemType.restrictions.joinToString(",")}"
            // The suffix adds two parts, giving the 11 that betCount tests with size > 10. Its
            // value is the first restriction, or 0 if there is none.
            if (menu.title == "合肖") key += "@hx@${itemType.restrictions.firstOrNull() ?: 0}"
            // The type starts with no numbers; the option callbacks fill this list.
            playItem6HMap[key] = ArrayList()
        }
        (current as? GameItemTwoFragment)?.refreshAdapters()
        choicesChanged()
    }

    override fun onTitledOptionSelected(title: String, optionBean: GameData.GameOption, selected: Boolean) {
        // Without a type key for this title the pick is ignored.
        val key = playItem6HMap.keys.firstOrNull { it.contains(title) } ?: return
        // The key was just read from this map's own keys, so the lookup finds its list.
        val list = playItem6HMap[key]!!
        // Removal matches by code, so every entry with that code is taken out.
        if (selected) list.add(optionBean) else list.removeAll { it.code == optionBean.code }
        // 类型的赔率随所选号码变化（altOdds）
        (current as? GameItemTwoFragment)?.typeAdapter?.notifyDataSetChanged()
        choicesChanged()
    }

    override fun onItemOptionSelected(itemType: GameData.GameItem?, optionBean: GameData.GameOption, selected: Boolean) {
        // Hands on with the title of the current menu's first group, the same text the type key
        // holds.
        onTitledOptionSelected(menus[leftMenuAdapter.selectedPosition].groups[0].title, optionBean, selected)
    }

    /** 保存选择、标记已选玩法的菜单、刷新注数 */
    private fun choicesChanged() {
        // Both maps are saved after every change, empty ones included, so clearing also clears the
        // cache.
        GameDataCache.savePlayChoices(game, playItemMaps)
        GameDataCache.savePlayChoices6h(game, playItem6HMap)
        // The marked menus are rebuilt from scratch each time from the current keys.
        leftMenuAdapter.checkedPositions.clear()
        (playItemMaps.keys + playItem6HMap.keys).forEach { key ->
            key.substringBefore("@").toIntOrNull()?.let { leftMenuAdapter.checkedPositions.add(it) }
        }
        leftMenuAdapter.notifyDataSetChanged()
        tvBetCount.text = "共 ${betCount()} 注"
    }

    /** 普通玩法每项一注；六合彩按最少号码数组合（合肖一注） */
    private fun betCount(): Int {
        // Each normal item counts as one bet; for example, three items across any keys give 3.
        var count = playItemMaps.values.sumOf { it.size }
        playItem6HMap.forEach { (key, options) ->
            val parts = key.split("@")
            // An 11-part 合肖 key counts one bet once any number is picked, whatever the number of
            // numbers.
            count += if (parts.size > 10) {
                if (options.isEmpty()) 0 else 1
            } else {
                // Other types pass the picked count and the minimum from part 8 to
                // GameDataCache.combinations; for example 5 picks and "2,3" pass 5 and 2. Empty
                // restrictions give "", which falls back to 1.
                GameDataCache.combinations(options.size, parts[8].split(",")[0].toIntOrNull() ?: 1)
            }
        }
        return count
    }

    private fun clearChoices() {
        playItemMaps.clear()
        playItem6HMap.clear()
        // Only fragments whose views exist are refreshed; the others read the cleared maps when
        // they next build their views.
        fragments.values.filter { it.view != null }.forEach {
            when (it) {
                is GameItemOneFragment -> it.refreshAdapter()
                is GameItemTwoFragment -> it.refreshAdapters()
                is NumberFragment -> it.refreshAll()
            }
        }
        choicesChanged()
    }

    private fun placeBet() {
        val fragment = current
        // Only the fragment on screen is validated; selections kept for other menus are not
        // checked here.
        if (fragment is GameItemTwoFragment && !fragment.validateSelections()) return
        if (fragment is NumberFragment && !fragment.validateSelection()) return
        val count = betCount()
        if (count == 0) {
            ToastUtils.showShort("请选择投注内容")
            return
        }
        // Non-numeric input becomes 0 and is rejected.
        val amount = etAmount.text.toString().toIntOrNull() ?: 0
        if (amount <= 0) {
            ToastUtils.showShort("请输入投注金额")
            return
        }
        // 每项 "type@name@内容@赔率"
        val items = ArrayList<String>()
        playItemMaps.values.flatten().forEach { items.add("${it.type}@${it.name}@${it.title}@${it.odds}") }
        playItem6HMap.forEach { (key, options) ->
            val parts = key.split("@")
            // A type key "2@G@t@n@9@..." with picked names 01 and 02 becomes "t@n@01,02@9": type,
            // name, the joined names, then the odds from part 4.
            items.add("${parts[2]}@${parts[3]}@${options.joinToString(",") { it.name }}@${parts[4]}")
        }
        // The total sent is the per-bet amount times the bet count, so 10 with 3 bets sends "30".
        // Without a known period an empty string is sent.
        api.placeBet(game, periods?.period ?: "", items, (amount * count).toString())
                .compose(RxTransformers.applySchedulers()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : LoadingObserver<BetResult>(this) {
                    override fun onSuccess(data: BetResult) {
                        // The returned balance is stored before it is shown, and the choices are
                        // cleared only on success.
                        UserSession.setBalance(data.balance)
                        showBalance()
                        ToastUtils.showShort("投注成功")
                        clearChoices()
                    }

                    override fun showError(code: Int, msg: String) {
                        // 4：余额不足，提示充值
                        if (code == 4) {
                            // The dialog's callback works through drawerFragment, the headless
                            // fragment added in onCreate.
                            CommonDialog.CommonDialogBuilder(this@GameActivity).setMessage("$msg，是否前往充值？")
                                    .setButtons("取消", "充值")
                                    .setCallback(GameDrawerFragment.RechargeDialogCallback(this@GameActivity, drawerFragment))
                                    .create().show()
                        } else {
                            ToastUtils.showShort(msg)
                        }
                    }
                })
    }

    private fun fetchBalance() {
        // The stored balance shows at once; a logged-out user gets no request.
        showBalance()
        if (!UserSession.isLoggedIn()) return
        api.fetchBalanceInfo().compose(RxTransformers.applySchedulers()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : LoadingObserver<BalanceDetail>() {
                    override fun onSuccess(data: BalanceDetail) {
                        // A null result leaves the stored balance unchanged.
                        data.balanceResult?.let { UserSession.setBalance(it.balance) }
                        showBalance()
                    }
                })
    }

    @SuppressLint("SetTextI18n")
    private fun showBalance() {
        val balance = UserSession.getBalance()
        // A negative stored balance shows as "--" instead of a number.
        tvBalance.text = "余额：" + (if (balance < 0) "--" else StringUtils.formatMoney(balance)) + "元"
    }

    private fun fetchPeriods() {
        api.fetchPeriods(game).compose(RxTransformers.applySchedulers()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : LoadingObserver<GamePeriods>() {
                    override fun onSuccess(data: GamePeriods) {
                        // Stores the period, resets the countdown, shows it, then asks for the
                        // last period's result.
                        periods = data
                        countdown = data.countdown
                        showPeriod()
                        fetchResult(data.lastPeriod)
                    }

                    override fun onFailure(e: Throwable) {
                        // periods is left as it was; if tick had just cleared it, ticks do nothing
                        // until a switchGame fetches again.
                        showResult(GameDataCache.loadGameResult(category, game))
                    }
                })
    }

    private fun fetchResult(period: String) {
        // The game is captured here, so the cache key names the game this request was made for
        // even if the game is switched before the response arrives.
        val game = this.game
        api.fetchResult(game, period).compose(RxTransformers.applySchedulers()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : LoadingObserver<LotteryResult>() {
                    override fun onSuccess(data: LotteryResult) {
                        CacheUtils.saveJson(this@GameActivity, "${game}result", Gson().toJson(data))
                        showResult(data)
                    }

                    override fun onFailure(e: Throwable) {
                        showResult(GameDataCache.loadGameResult(category, game))
                    }
                })
    }

    @SuppressLint("SetTextI18n")
    private fun showResult(result: LotteryResult) {
        tvLastResult.text = "第${result.period}期  " + result.numbers.joinToString(" ")
    }

    @SuppressLint("SetTextI18n")
    private fun showPeriod() {
        // Nothing is written until a period has been received.
        periods?.let { tvPeriod.text = "第${it.period}期  距封盘 " + GameDataCache.formatDuration(countdown) }
    }

    /** 每秒一次：倒计时到 0 时取下一期 */
    private fun tick() {
        // Paused while inactive; with no period there is nothing to count.
        if (!active || periods == null) return
        // The countdown never goes below 0. A response with countdown 0 therefore triggers the
        // next fetch on the first tick.
        if (countdown > 0) countdown--
        showPeriod()
        if (countdown == 0) {
            // Clearing periods makes later ticks return at once, so one request is in flight at a
            // time instead of one per second.
            periods = null
            fetchPeriods()
        }
    }

    private fun fetchCategories() {
        api.fetchCategories().compose(RxTransformers.applySchedulers()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : LoadingObserver<CategoryResponse>() {
                    override fun onSuccess(data: CategoryResponse) {
                        // Saved under the fixed key game_categories; the fallback is loaded
                        // through GameDataCache.
                        CacheUtils.saveJson(this@GameActivity, "game_categories", Gson().toJson(data))
                        showCategories(data)
                    }

                    override fun onFailure(e: Throwable) {
                        showCategories(GameDataCache.loadGameCategories(this@GameActivity))
                    }
                })
    }

    private fun showCategories(data: CategoryResponse) {
        categories.clear()
        categories.addAll(data.categories)
        // The drawer adapter was built over this same list, so refilling it and notifying is
        // enough.
        drawerRecyclerView.adapter?.notifyDataSetChanged()
    }
}
