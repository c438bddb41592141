/*
 * Tests RechargeActivity, the top-up screen. setUp logs in the demo account and waits for two
 * channels and the 1280.5 balance. pay() chooses a pay-type tab and a channel row, enters an
 * amount, taps next and waits for an activity to be started. Each test follows where the chosen
 * channel leads: a WebViewActivity pay page, a pay-app link with a PayDialog, YGTDActivity for a
 * manual transfer, or a toast for an amount under the channel minimum.
 */
package com.talviren.ttzclib.module.recharge.activity

import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.logInDemo
import com.talviren.ttzclib.module.recharge.mycustomview.PayDialog
import com.talviren.ttzclib.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.TtzcMoneyRoutes
import standin.TtzcRoutes
import standin.idleUntil
import standin.visibleTexts

@RunWith(RobolectricTestRunner::class)
class RechargeActivityTest {
    private lateinit var activity: RechargeActivity
    private val channels get() = activity.findViewById<ListView>(R.id.lv_pay_way)

    @Before
    fun setUp() {
        startStandIn()
        TtzcMoneyRoutes.reset()
        logInDemo()
        activity = Robolectric.buildActivity(RechargeActivity::class.java).setup().get()
        idleUntil { channels.childCount == 2 && visibleTexts(activity).contains("余额：1280.5元") }
    }

    /** Picks pay type [tab] and its channel [row], enters [amount] and taps 下一步. */
    private fun pay(tab: Int, row: Int, amount: String) {
        activity.findViewById<GridView>(R.id.gv_pay_way).getChildAt(tab).performClick()
        // The row at index row must exist and the adapter must have a first item before that row
        // is clicked.
        idleUntil { channels.childCount > row && channels.adapter.getItem(0) != null }
        channels.getChildAt(row).performClick()
        activity.findViewById<EditText>(R.id.et_money).setText(amount)
        activity.findViewById<View>(R.id.btn_recharge_next).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
    }

    @Test
    fun aPayPageChannelOpensThePayPageAndLeavesTheBalanceUnpaid() {
        // A channel row shows its name, then ￥ and its min-max limits. 支付宝扫码 allows 10 to 5000, so
        // the 5 used in anAmountOutsideTheChannelLimitIsRefused is under its minimum of 10.
        assertTrue(visibleTexts(activity).containsAll(listOf("客户编号：10001", "支付宝扫码￥10-5000", "支付宝App￥10-3000")))
        pay(0, 0, "100")
        val intent = shadowOf(activity).nextStartedActivity
        // The pay page URL is the StandInServer base url plus pay/page?order=1, passed in the url
        // extra.
        assertEquals("${StandInServer.url}pay/page?order=1", intent.getStringExtra("url"))
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("支付宝充值", page.findViewById<TextView>(R.id.tvTitle_007).text.toString())
        val web = page.findViewById<WebView>(R.id.wv_zxwy)
        assertEquals(intent.getStringExtra("url"), shadowOf(web).lastLoadedUrl)
        // Loading this link from the page starts another activity whose title extra is 支付宝, the
        // name of the chosen pay type.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://h5pay.jd.com/jdpay/pay")
        assertEquals("支付宝", shadowOf(page).nextStartedActivity.getStringExtra("title"))
        // A volume key does not finish the page. The balance stays 1280.5 because only a page was
        // opened and no payment was made.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        assertFalse(page.isFinishing)
        assertEquals(1280.5, TtzcRoutes.accounts.getValue("demo").coin, 0.0)
    }

    @Test
    fun anAmountOutsideTheChannelLimitIsRefused() {
        pay(0, 0, "5")
        assertEquals("该通道最少充值10元", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aPayAppChannelHandsTheOrderToThePayApp() {
        pay(0, 1, "100")
        assertTrue(ShadowDialog.getLatestDialog() is PayDialog)
        // The pay-app channel shows a PayDialog and starts an intent whose data is the alipayapp
        // link for order 1.
        assertEquals("alipayapp://pay?order=1", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun aManualTransferIsSubmittedInYGTD() {
        pay(3, 0, "200")
        val ygtd = Robolectric.buildActivity(YGTDActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertTrue(visibleTexts(ygtd).containsAll(listOf("银行卡转账", "充值金额：200元")))
        ygtd.findViewById<EditText>(R.id.et_ygtd_name).setText("李四")
        ygtd.findViewById<View>(R.id.btn_ygtd_submit).performClick()
        idleUntil { ygtd.isFinishing }
        // YGTDActivity finishes with result code 200. The recharge is recorded with its amount
        // formatted to two decimals, so 200 becomes 200.00.
        assertEquals(200, shadowOf(ygtd).resultCode)
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast())
        assertEquals("200.00", TtzcRoutes.accounts.getValue("demo").recharges[0].amount)
    }
}
