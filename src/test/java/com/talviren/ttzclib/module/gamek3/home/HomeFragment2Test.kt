/*
 * Tests HomeFragment2 inside HomeActivity: the header and shortcut buttons when logged out and
 * logged in, the three game pages of its inner pager, and a home answer that arrives while the
 * activity is paused. start waits until the notice text is visible, so each test begins with the
 * home data shown. tap sleeps past the shared tap guard before each click. started reads and
 * removes the next started activity's class name.
 */
package com.talviren.ttzclib.module.gamek3.home

import android.app.Activity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RadioGroup
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.weight.LoadingDialog
import com.talviren.ttzclib.R
import com.talviren.ttzclib.logInDemo
import com.talviren.ttzclib.module.account.AccountManager
import com.talviren.ttzclib.module.gamek3.activity.GameK3Activity
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity
import com.talviren.ttzclib.startStandIn
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import com.talviren.ttzclib.module.gamek3.data.BalancePoller
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Response
import standin.StandInServer
import standin.TtzcGameRoutes
import standin.idleUntil
import standin.visibleTexts
import java.net.URL
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class HomeFragment2Test {

    /**
     * The notice served with the home data; its presence marks the home data as loaded.
     */
    private val notice = "欢迎来到彩票大厅，充值即送彩金，详情请咨询在线客服。"

    @Before
    fun setUp() = startStandIn()

    private fun start(): HomeActivity {
        // setup() runs create through visible before the wait for the notice.
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertTrue(idleUntil { visibleTexts(activity).contains(notice) })
        return activity
    }

    // The buttons share a 1 s tap guard.
    private fun Activity.tap(id: Int) {
        // Sleeping 1100 ms in real time, just over the 1 s guard, lets every tap count even right
        // after the previous one.
        Thread.sleep(1100)
        findViewById<View>(id).performClick()
    }

    /**
     * nextStartedActivity removes the intent it returns, so successive calls see successive
     * launches.
     */
    private fun Activity.started() = shadowOf(this).nextStartedActivity.component!!.className

    // The poller's queue outlives the test's looper, whose pending ticks are dropped.
    @After
    fun tearDown() = BalancePoller.pendingQueue.clear()

    @Test
    fun loggedOutTheHomeShowsTitleBannerNoticeAndAsksToLogIn() {
        val activity = start()
        val texts = visibleTexts(activity)
        assertTrue(texts.containsAll(listOf(CommonLib.appName, "登录注册", "充值", "提款", "优惠", "推广", "APP")))
        // The banner's first child is its ViewPager, and its adapter must report 3 pages.
        assertEquals(3, (activity.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager).adapter!!.count)
        activity.tap(R.id.tvNotice)
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains(notice))
        activity.tap(R.id.tvCharge)
        // Logged out, the charge button shows a toast and starts the login screen for a result
        // with request code 10000.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        val login = shadowOf(activity).nextStartedActivityForResult
        assertTrue(login.intent.component!!.className.endsWith("LoginActivity"))
        assertEquals(10000, login.requestCode)
        activity.tap(R.id.tvYouhui)
        assertTrue(activity.started().endsWith("DiscountActivity"))
        // The banner page is clicked directly rather than through tap, so the guard wait is done
        // here by hand.
        Thread.sleep(1100)
        ((activity.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager).getChildAt(0)).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        // The banner page passes a url extra that ends with the first discount's path.
        assertTrue(detail.getStringExtra("url")!!.endsWith("discount/1"))
    }

    @Test
    fun loggedInTheHeaderShowsTheUserAndTheButtonsOpenTheirScreens() {
        logInDemo()
        val activity = start()
        // demo and 1280.50 are the logged-in name and its balance shown with two decimals.
        assertTrue(visibleTexts(activity).containsAll(listOf("demo", "1280.50", "退出")))
        activity.tap(R.id.tvTuiguang)
        assertTrue(activity.started().endsWith("ExtensionActivity"))
        activity.tap(R.id.tvTikuan)
        assertTrue(activity.started().endsWith("DrawMoneyActivity"))
        activity.tap(R.id.tvCharge)
        assertTrue(activity.started().endsWith("RechargeActivity"))
        activity.tap(R.id.tvAPP)
        assertTrue(activity.started().endsWith("AppDownloadActivity"))
        activity.tap(R.id.ivAvatar)
        assertTrue(activity.started().endsWith("UpdateUserThumbActivity"))
        // While logged in, the login status logs the user out and brings back the logged-out
        // header.
        activity.tap(R.id.tvLoginStatus)
        assertFalse(AccountManager.isLoggedIn())
        assertEquals("退出登录成功！", ShadowToast.getTextOfLatestToast())
        assertTrue(visibleTexts(activity).contains("登录注册"))
    }

    @Test
    fun theThreePagesShowChessGamesLotteriesAndNothing() {
        val activity = start()
        val pager = activity.findViewById<ViewPager>(R.id.homeViewPager)
        // Only the class of the adapter's item is compared.
        fun page(i: Int) = (pager.adapter as android.support.v4.app.FragmentPagerAdapter).getItem(i).javaClass
        // The page fragments are children of HomeFragment2, so they sit in its
        // childFragmentManager and not in the activity's.
        val fragments = activity.supportFragmentManager.fragments.single { it is HomeFragment2 }.childFragmentManager.fragments
        // single fails unless exactly one child fragment has the given type.
        fun texts(type: Class<*>) = visibleTexts(fragments.single { type.isInstance(it) }.view!!)
        assertEquals(listOf("斗地主", "炸金花", "抢庄牛牛"), texts(HomeTabOneFragment::class.java))
        assertTrue(texts(HomeTabTwoFragment::class.java).containsAll(listOf("推广奖励", "重庆时时彩", "快三", "江苏快3")))
        // The third page's game list has no rows.
        assertEquals(0, fragments.single { it is HomeTabThreeFragment }.view!!.findViewById<RecyclerView>(R.id.recyclerViewGame).childCount)
        activity.findViewById<RadioGroup>(R.id.rgHomeTab).getChildAt(0).performClick()
        assertEquals(0, pager.currentItem)
        assertEquals(HomeTabOneFragment::class.java, page(0))
        val k3 = fragments.single { it is HomeTabTwoFragment }.view!!.findViewById<RecyclerView>(R.id.recyclerViewGameK3)
        // The first K3 row launches GameK3Activity with id 10, type 4 and the title as extras.
        k3.getChildAt(0).performClick()
        val game = shadowOf(activity).nextStartedActivity
        assertEquals(GameK3Activity::class.java.name, game.component!!.className)
        assertEquals(10, game.getIntExtra("id", 0))
        assertEquals(4, game.getIntExtra("type", 0))
        assertEquals("江苏快3", game.getStringExtra("title"))
        // Back from a chess game: the game session is closed (its coins go back to the balance)
        fragments.single { it is HomeTabOneFragment }.view!!.findViewById<RecyclerView>(R.id.recyclerViewGameQP).getChildAt(0).performClick()
        val chess = shadowOf(activity).nextStartedActivityForResult.intent
        assertTrue(chess.component!!.className.endsWith("QipaiWebActivity"))
        shadowOf(activity).receiveResult(chess, Activity.RESULT_OK, null)
        // StandInServer.requests records each request, so this passes once the logout path has
        // been called.
        assertTrue(idleUntil { StandInServer.requests.any { it.path == "/api/game/login_out/" } })
    }

    @Test
    fun theHomeShowsAnAnswerThatCameWhilePausedAndItsPagesAfterRecreation() {
        // the first answer is held until the app is in the background
        val home = URL("${StandInServer.url}Api/Ajax/index").readBytes()
        val answer = CountDownLatch(1)
        // The handler blocks on the latch, so the request stays open until countDown.
        StandInServer.route("/Api/Ajax/index") { answer.await(); Response(200, home) }
        try {
            // setup then pause leaves the activity paused while its home request is still waiting.
            val controller = Robolectric.buildActivity(HomeActivity::class.java).setup().pause()
            // Releasing the latch now makes the answer arrive while the activity is paused.
            answer.countDown()
            // the answer is handled: its loading dialog closes
            assertTrue(idleUntil { ShadowDialog.getShownDialogs().none { it is LoadingDialog && it.isShowing } })
            controller.resume()
            assertTrue(idleUntil { visibleTexts(controller.get()).contains(notice) })
            // recreate destroys and rebuilds the activity, so tabTwo looks up the fragments on the
            // new instance each time it runs.
            controller.recreate()
            fun tabTwo() = controller.get().supportFragmentManager.fragments.single { it is HomeFragment2 }
                    .childFragmentManager.fragments.single { it is HomeTabTwoFragment }.view!!
            assertTrue(idleUntil { visibleTexts(tabTwo()).containsAll(listOf("推广奖励", "重庆时时彩", "江苏快3")) })
        } finally {
            // A second countDown does nothing at zero and releases the handler if an assertion
            // failed before the first one.
            answer.countDown()
            // Installs the game routes again after the override above.
            TtzcGameRoutes.install()
        }
    }
}
