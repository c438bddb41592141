/*
 * Drives the agent centre ExtensionActivity, whose tabs host four fragments, against TtzcRoutes
 * data for the demo account. Each test logs in, builds the screen with open(), switches tabs with
 * tab() and reads one fragment's shown texts through page(). page() polls until that fragment has
 * a view and the given condition holds, then returns the snapshot. The tests cover promotion info
 * with its copy, QR and share actions, both member levels, members' betting by date, and paged
 * commission records, including the empty list of a new agent.
 */
package com.talviren.ttzclib.module.extension

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.account.UserInfo
import com.talviren.ttzclib.logInDemo
import com.talviren.ttzclib.module.account.AccountManager
import com.talviren.ttzclib.module.extension.fragment.CommissionRecordFragment
import com.talviren.ttzclib.module.extension.fragment.ExtensionMessageFragment
import com.talviren.ttzclib.module.extension.fragment.MemberListFragment
import com.talviren.ttzclib.module.extension.fragment.MembersBettingFragment
import com.talviren.ttzclib.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.TtzcRoutes
import standin.idleUntil
import standin.visibleTexts

@RunWith(RobolectricTestRunner::class)
class ExtensionActivityTest {

    /**
     * Reassigned by each open(), so the helpers always act on the most recently built screen.
     */
    private lateinit var activity: ExtensionActivity

    @Before
    fun setUp() = startStandIn()

    private fun open() {
        activity = Robolectric.buildActivity(ExtensionActivity::class.java).setup().get()
    }

    /** The shown texts of the page [page] of the agent centre, once [ready] holds for them. */
    private fun page(page: Class<out Fragment>, ready: (List<String>) -> Boolean): List<String> {
        // Keeps the last snapshot so a failed wait can report what was on screen.
        var texts = emptyList<String>()
        assertTrue2(idleUntil {
            val view = activity.supportFragmentManager.fragments.first { page.isInstance(it) }.view
            // A fragment without a view yet counts as showing nothing, so the wait goes on.
            texts = if (view == null) emptyList() else visibleTexts(view)
            ready(texts)
        }) { texts.toString() }
        return texts
    }

    /**
     * The message is built only after the wait has run, so it reports the final snapshot and not
     * the empty starting one.
     */
    private fun assertTrue2(ok: Boolean, message: () -> String) = assertTrue(message(), ok)

    /**
     * Tabs are switched by clicking their views.
     */
    private fun tab(id: Int) = activity.findViewById<View>(id).performClick()

    @Test
    fun promotionInfoShowsBalanceCommissionsAndTheVipLevel() {
        logInDemo()
        open()
        // Waits for the VIP level and balance, both loaded from the server, before reading the
        // page.
        val texts = page(ExtensionMessageFragment::class.java) { "vip2" in it && "￥1280.50" in it }
        assertTrue(texts.containsAll(listOf("demo", "10001", "365.50", "73.20", "距离下级还差8分", "4人\t(一级)\t\t\t3人\t(二级)")))
        // The page shows a worked example: 1000 × 0.5% = 5.00.
        assertTrue(texts.any { it.contains("您的收益 = 1000元 * 0.5% = 5.00元") })

        activity.findViewById<View>(R.id.copyLink).performClick()
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The copied link is StandInServer's reg address with the user name as referrer.
        assertEquals("${standin.StandInServer.url}reg?referrer=demo", clip.getItemAt(0).text)
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains("链接复制成功"))

        activity.findViewById<View>(R.id.showQrCode).performClick()
        val qr = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // The QR dialog must be showing and carry a custom view.
        assertTrue(qr.isShowing && qr.window!!.decorView.findViewById<View>(android.R.id.custom) != null)

        activity.findViewById<View>(R.id.sharing).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        // Sharing goes through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    }

    @Test
    fun membersOfBothLevels() {
        logInDemo()
        open()
        tab(R.id.tab2)
        // The first level is shown first; the wait is for a masked member name.
        val level1 = page(MemberListFragment::class.java) { "zha****n" in it }
        // the rows that fit on the screen
        assertTrue(level1.toString(), level1.containsAll(listOf("lis****g", "wan****8", "在线", "离线")))
        // rbLevel2 switches the same fragment to second-level members, whose rows name their
        // referrer.
        activity.findViewById<View>(R.id.rbLevel2).performClick()
        val level2 = page(MemberListFragment::class.java) { "sun*****9" in it }
        assertTrue(level2.containsAll(listOf("推广人: zha****n", "推广人: lis****g")))
    }

    @Test
    fun membersBettingByDateRange() {
        logInDemo()
        open()
        tab(R.id.tab3)
        // yesterday
        val yesterday = page(MembersBettingFragment::class.java) { "zha****n" in it }
        assertTrue(yesterday.containsAll(listOf("300.00", "彩神", "lis****g", "120.00", "彩民")))
        // Waits for the 今天 option to be present before tapping in the date group.
        page(MembersBettingFragment::class.java) { "今天" in it }
        activity.supportFragmentManager.fragments.first { it is MembersBettingFragment }.view!!
                .findViewById<com.talviren.commonlib.weight.MultiLineRadioGroup>(R.id.multiLineRg).getChildAt(1).performClick()
        val today = page(MembersBettingFragment::class.java) { "wan****8" in it }
        assertTrue(today.containsAll(listOf("80.00", "50.00")))
    }

    @Test
    fun commissionRecordsPageOnAndAreEmptyForANewAgent() {
        logInDemo()
        open()
        tab(R.id.tab4)
        page(CommissionRecordFragment::class.java) { "1.50" in it }
        val list = activity.findViewById<CustomRefreshView>(R.id.crvCommission).recyclerView
        // The first page holds 20 records.
        assertEquals(20, list.adapter!!.itemCount)
        list.scrollToPosition(19)
        // Scrolling to the last row loads another page, which brings the list to 25.
        assertTrue(idleUntil { list.adapter!!.itemCount == 25 })

        // A new account with its own session and no commission records; saving it as the current
        // user makes the next open() load its data.
        val fresh = TtzcRoutes.Account("20001", "fresh", "123456", TtzcRoutes.avatars[0], 0.0)
        TtzcRoutes.accounts["fresh"] = fresh
        TtzcRoutes.sessions["s-fresh"] = fresh.uid
        AccountManager.saveUser(UserInfo(fresh.uid, "s-fresh", "fresh", fresh.thumb, 0.0, 0, ""))
        open()
        tab(R.id.tab4)
        page(CommissionRecordFragment::class.java) { "暂无佣金记录" in it }
    }
}
