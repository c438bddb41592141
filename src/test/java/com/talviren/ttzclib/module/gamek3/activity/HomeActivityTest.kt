/*
 * Drives HomeActivity under Robolectric, checking the bottom tab bar, the notice dialog after
 * login, the exit on a second back, the update prompt and the customer-service page. Each test
 * builds a new activity through start. The helpers tab, shown and click read the tab RadioGroup
 * and the one visible fragment whose tag is a single character. click idles the main looper for
 * 400 ms before the tap and 150 ms after it, so tab handling has run before any state is read.
 */
package com.talviren.ttzclib.module.gamek3.activity

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.talviren.commonlib.weight.update.UpdateDialog
import com.talviren.ttzclib.R
import com.talviren.ttzclib.logInDemo
import com.talviren.ttzclib.module.gamek3.home.HomeFragment2
import com.talviren.ttzclib.module.gamek3.home.TrendFragment
import com.talviren.ttzclib.module.gamepk.activity.NewWebKeFuActivity
import com.talviren.ttzclib.module.lotteryhistory.LotteryHistoryFragment
import com.talviren.ttzclib.module.usercenter.activity.LoginActivity
import com.talviren.ttzclib.startStandIn
import org.junit.Assert.assertEquals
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
import standin.idleUntil
import standin.visibleTexts
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Before
    fun setUp() {
        // Runs before each test and before any activity is built.
        startStandIn()
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so the
     * first tab fragment is attached when this returns.
     */
    private fun start() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * Index i counts the RadioGroup's children in layout order; the tests use 0 to 3, and 0 is the
     * home tab.
     */
    private fun HomeActivity.tab(i: Int) = findViewById<RadioGroup>(R.id.radioGroup).getChildAt(i) as RadioButton

    /**
     * single fails unless exactly one fragment with a one-character tag is visible, so this also
     * asserts that one tab fragment shows; a null tag gives null, not 1, and is skipped.
     */
    private fun HomeActivity.shown() = supportFragmentManager.fragments.single { it.tag?.length == 1 && !it.isHidden }

    private fun HomeActivity.click(i: Int) {
        // Delayed main-looper work runs before the tap, and the shorter idle after it lets the
        // work posted by the click run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        tab(i).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
    }

    // The poller's queue outlives the test's looper, whose pending ticks are dropped.
    @After
    fun tearDown() = BalancePoller.pendingQueue.clear()

    @Test
    fun tabsShowHomeHistoryServiceAndTheLastBehindLogin() {
        val activity = start()
        assertTrue(activity.shown() is HomeFragment2)
        activity.click(1)
        assertTrue(activity.shown() is LotteryHistoryFragment)
        activity.click(2)
        // nextStartedActivity removes the intent it returns, so the tab 3 check below sees only
        // the launch made by that tab.
        assertEquals(NewWebKeFuActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.tab(0).isChecked)
        activity.click(3)
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.tab(0).isChecked)
        // Logged out, tab 3 starts LoginActivity and leaves the home fragment in view.
        assertTrue(activity.shown() is HomeFragment2)
        logInDemo()
        activity.click(3)
        assertTrue(activity.shown() is TrendFragment)
    }

    @Test
    fun theNoticeDialogPagesTheMessagesAfterLogin() {
        logInDemo()
        start()
        // The notice is the most recent shown dialog that holds btnConfirm, which sets it apart
        // from any other dialog shown at the same time.
        fun notice() = ShadowDialog.getShownDialogs().lastOrNull { it.findViewById<View>(R.id.btnConfirm) != null }
        // idleUntil returns whether the condition became true, so wrapping it in assertTrue fails
        // the test if the dialog never opens.
        assertTrue(idleUntil { notice()?.isShowing == true })
        val dialog = notice()!!
        val button = dialog.findViewById<TextView>(R.id.btnConfirm)
        // Two messages are served, so the counter starts at 1/2 and the button offers the next
        // message until the last page.
        assertEquals("1/2", dialog.findViewById<TextView>(R.id.tvPages).text.toString())
        assertTrue(visibleTexts(dialog.window!!.decorView).contains("欢迎回来！每日签到可领取彩金。"))
        assertEquals("下一条", button.text.toString())
        button.performClick()
        // Idling runs any work the click posted before the counter is read again.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2/2", dialog.findViewById<TextView>(R.id.tvPages).text.toString())
        assertEquals("确定", button.text.toString())
        button.performClick()
        // On the last page the same button closes the dialog.
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun twoBacksExit() {
        val activity = start()
        // The first back only shows a toast and leaves the activity open.
        activity.onBackPressed()
        assertEquals("再按一次退出！", ShadowToast.getTextOfLatestToast())
        // ExitRefused turns the System.exit from the second back into a SecurityException and
        // records the status.
        val exit = ExitRefused()
        System.setSecurityManager(exit)
        try {
            // The exit attempt reaches the test as the SecurityException thrown by checkExit, and
            // the empty catch swallows it.
            activity.onBackPressed()
        } catch (e: SecurityException) {
        } finally {
            // Removed in finally, so later code runs without the manager even if the back press
            // throws something else.
            System.setSecurityManager(null)
        }
        // 0 means the activity asked for a normal exit; null would mean System.exit was never
        // called.
        assertEquals(0, exit.status)
    }

    @Test
    fun aNewerVersionOnTheServerOpensTheUpdateDialog() {
        start()
        assertTrue(idleUntil { ShadowDialog.getLatestDialog() is UpdateDialog })
        // The stand-in announces versionCode 1; the app's is 0
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains("发现新版本 1.0，是否立即更新？"))
    }

    /** Refuses System.exit and keeps its status. */
    private class ExitRefused : SecurityManager() {
        /**
         * Stays null until checkExit runs.
         */
        var status: Int? = null
        /**
         * Allows every other permission check, so only exit calls are refused.
         */
        override fun checkPermission(perm: java.security.Permission) {}
        override fun checkExit(status: Int) {
            this.status = status
            throw SecurityException("exit")
        }
    }

    @Test
    fun theServiceTabLoadsAPageTheServerServes() {
        val activity = start()
        // The service tab is tapped only after the home notice text is visible.
        assertTrue(idleUntil { visibleTexts(activity).any { it.startsWith("欢迎来到彩票大厅") } })
        activity.click(2)
        // The intent the tab started is handed to a new controller, so the service activity gets
        // the same extras.
        val service = Robolectric.buildActivity(NewWebKeFuActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val url = shadowOf(service.findViewById<WebView>(R.id.wvKeFu)).lastLoadedUrl
        // The URL is the assertion message, so a failure names the page that did not answer 200;
        // reading responseCode sends a real request.
        assertEquals(url, 200, (URL(url).openConnection() as HttpURLConnection).responseCode)
    }
}
