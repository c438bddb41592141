/*
 * Exercises TrendFragment, the fourth bottom tab of HomeActivity, with the demo account logged in
 * by setUp. It covers the bet and message lists, logout, the password change, the network row, the
 * ticket type strip and a recharge row bound again to other data. lastTab builds the activity,
 * idles 400 ms, clicks tab 3 and idles again, so the fragment is shown before a test acts on it.
 * Records are added to TtzcRoutes.accounts before the activity is built, so the first requests
 * already return them.
 */
package com.talviren.ttzclib.module.gamek3.home

import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.logInDemo
import com.talviren.ttzclib.module.account.AccountManager
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity
import com.talviren.ttzclib.startStandIn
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import android.app.AlertDialog
import android.support.v7.widget.RecyclerView
import com.talviren.ttzclib.module.chessgames.ChangeNetEnvActivity
import android.widget.EditText
import android.widget.LinearLayout
import org.robolectric.shadows.ShadowDialog
import standin.TtzcRoutes
import standin.idleUntil
import standin.visibleTexts
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TrendFragmentTest {

    @Before
    fun setUp() {
        startStandIn()
        logInDemo()
    }

    // The poller's queue outlives the test's looper, whose pending ticks are dropped.
    @After
    fun tearDown() = BalancePoller.pendingQueue.clear()

    @Test
    fun theLastTabListsTheUsersBetsAndMessagesAndLogsOut() {
        // The two type fields "三军-" and "4" show joined as "三军-4"; the time is now in seconds.
        TtzcRoutes.accounts.getValue("demo").bets.add(TtzcRoutes.BetRecord("20260101001", "三军-", "4", 0.0, "未开奖", "10.00", "1.980",
                0, "江苏快3", (System.currentTimeMillis() / 1000).toInt()))
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = activity.findViewById<RadioGroup>(R.id.radioGroup)
        // Same 400 ms idle before the tab click as in lastTab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        tabs.getChildAt(3).performClick()
        assertTrue(idleUntil { visibleTexts(activity).containsAll(listOf("demo", "1280.50", "20260101001", "三军-4", "10.00")) })
        // rbTrendMessage switches the list to the account's messages.
        activity.findViewById<View>(R.id.rbTrendMessage).performClick()
        assertTrue(idleUntil { visibleTexts(activity).containsAll(listOf("欢迎加入", "系统维护通知")) })
        activity.findViewById<View>(R.id.tvTrendLogout).performClick()
        assertFalse(AccountManager.isLoggedIn())
        assertEquals("退出登录成功！", ShadowToast.getTextOfLatestToast())
        // After logout the bottom bar is back on the first tab.
        assertTrue((tabs.getChildAt(0) as RadioButton).isChecked)
    }

    @Test
    fun theLoginPasswordIsChanged() {
        val activity = lastTab()
        activity.findViewById<View>(R.id.tvTrendPassword).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val layout = findFields(dialog.window!!.decorView)!!
        // The three fields are filled in order: the old password, then the new one twice.
        listOf("123456", "654321", "654321").forEachIndexed { i, text -> (layout.getChildAt(i) as EditText).setText(text) }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "修改成功" })
        // The server's record now holds the new password.
        assertEquals("654321", TtzcRoutes.accounts.getValue("demo").password)
    }

    /**
     * Depth-first search for the first LinearLayout with exactly three EditText children, which
     * finds the password dialog's fields without an id; returns null if none exists.
     */
    private fun findFields(view: View): LinearLayout? = when {
        view is LinearLayout && view.childCount == 3 && (0..2).all { view.getChildAt(it) is EditText } -> view
        // The sequence is lazy, so the search stops at the first match.
        view is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findFields(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    private fun lastTab(): HomeActivity {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        activity.findViewById<RadioGroup>(R.id.radioGroup).getChildAt(3).performClick()
        // Idles until the fragment's own work has run before the test uses it.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun theNetworkRowOpensTheLineSwitch() {
        val activity = lastTab()
        activity.findViewById<View>(R.id.tvTrendNet).performClick()
        assertEquals(ChangeNetEnvActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theTypeStripShowsSeveralTypes() {
        val types = lastTab().findViewById<RecyclerView>(R.id.rvTicketTypes)
        // More than one child means the strip showed at least two types once loaded.
        assertTrue(idleUntil { types.childCount > 1 })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured, so a long one is ellipsized
    fun aRechargeRowUsedAgainForOneWhoseInfoFitsOpensNoDialog() {
        // Seconds since the epoch, the unit the Recharge records use.
        val now = (System.currentTimeMillis() / 1000).toInt()
        TtzcRoutes.accounts.getValue("demo").recharges.addAll(listOf(
                TtzcRoutes.Recharge("R1", "100.00", "待审核", now, "银行处理中，到账可能需要一些时间，请耐心等待，如有疑问请联系在线客服。"),
                TtzcRoutes.Recharge("R2", "50.00", "已到账", now, "充值成功")))
        val activity = lastTab()
        activity.findViewById<View>(R.id.rbTrendRecharge).performClick()
        val list = activity.findViewById<CustomRefreshView>(R.id.crvTrend).recyclerView
        // Waits until both served rows are laid out.
        assertTrue(idleUntil { list.childCount == 2 })
        // first fails if no row's tvDesc starts with the given prefix.
        fun row(info: String) = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvDesc).text.startsWith(info) }
        val long = row("银行").findViewById<TextView>(R.id.tvDesc)
        assertTrue(long.layout.getEllipsisCount(0) > 0)
        // Binds the long row's view holder with the short record's position, so the same TextView
        // now holds text that fits.
        list.adapter!!.bindViewHolder(list.findContainingViewHolder(long)!!, list.getChildAdapterPosition(row("充值成功")))
        shadowOf(Looper.getMainLooper()).idle()
        // Dialog count before the click; an equal count afterwards means no dialog opened.
        val shown = ShadowDialog.getShownDialogs().size
        long.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }
}
