/*
 * Exercises the recharge flow of ChongZhiActivity against StandInServer: choosing a channel and an
 * amount, picking a bank in BankSelectDialog, the form NormalPayActivity posts, and its link
 * handling. It also covers the amount-range refusal, manual transfer through RenGongActivity,
 * recreation with the dialog open, and the logged-out redirect. PostRecorder shadows
 * WebView.postUrl, so the posted URL and body can be read after the pay screen is built. open logs
 * demo01 in and waits for the loaded texts. next taps a channel, enters the amount and presses
 * 下一步. The h1000dp qualifier gives the screen 1000dp of height.
 */
package com.talviren.ssczlib.module.chongzhi.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.webkit.WebView
import android.widget.EditText
import com.talviren.ssczlib.R
import com.talviren.ssczlib.module.chongzhi.dialog.BankSelectDialog
import com.talviren.ssczlib.module.dialog
import com.talviren.ssczlib.module.usercenter.activity.LoginActivity
import com.talviren.ssczlib.module.withText
import com.talviren.ssczlib.loginAs
import com.talviren.ssczlib.startSscz
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import standin.SsczMoneyRoutes
import standin.SsczState
import standin.StandInServer
import standin.idleUntil
import standin.visibleTexts
import java.net.URLDecoder

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ChongZhiActivityTest.PostRecorder::class], qualifiers = "h1000dp")
class ChongZhiActivityTest {

    /** Keeps what WebView.postUrl was given. */
    @Implements(WebView::class)
    class PostRecorder : ShadowWebView() {
        @Implementation
        protected fun postUrl(url: String, postData: ByteArray) {
            // Decodes the body with the platform default charset and keeps the pair in the
            // companion, where the test reads it after the pay screen is set up.
            posted = url to String(postData)
        }

        companion object {
            /**
             * Holds the URL and body of the latest postUrl call, and is null until some WebView
             * posts.
             */
            var posted: Pair<String, String>? = null
        }
    }

    @Before
    fun setUp() {
        // Gives each test fresh server data, fresh money routes and no saved session.
        startSscz()
        SsczMoneyRoutes.reset()
    }

    private fun open(): ChongZhiActivity {
        loginAs()
        val activity = Robolectric.buildActivity(ChongZhiActivity::class.java).setup().get()
        // These texts appear once the account and channels have loaded: user id 1001, balance
        // 1000.0, a 100元 amount option and two of the channels.
        assertTrue(idleUntil { visibleTexts(activity).containsAll(listOf("1001", "1000.0", "100元", "网银", "支付宝扫码")) })
        return activity
    }

    private fun next(activity: ChongZhiActivity, channel: String, money: String) {
        activity.window.decorView.withText(channel)!!.performClick()
        // The amount field is looked up in the activity's headerView.
        activity.headerView.findViewById<EditText>(R.id.etJine).setText(money)
        activity.window.decorView.withText("下一步")!!.performClick()
    }

    @Test
    fun bankChoiceThenPayPagePostsTheForm() {
        val activity = open()
        next(activity, "网银", "100")
        // dialog waits until BankSelectDialog has a view and its dialog is showing.
        val banks = activity.dialog<BankSelectDialog>()
        val list = banks.view!!.findViewById<RecyclerView>(R.id.rvBanks)
        // Row 1 may not be bound until layout runs, so the test waits for its holder before
        // clicking it. By the form check below, this row is bank ABC.
        idleUntil { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        banks.view!!.withText("完成")!!.performClick()
        // The pay screen is started asynchronously once 完成 confirms the bank.
        assertTrue(idleUntil { shadowOf(activity).peekNextStartedActivity() != null })

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(NormalPayActivity::class.java.name, intent.component!!.className)
        val pay = Robolectric.buildActivity(NormalPayActivity::class.java, intent).setup().get()
        assertTrue(visibleTexts(pay).contains("充值订单详情"))
        // The pay screen's WebView has posted by the end of setup, so PostRecorder already holds
        // its URL and body.
        val (url, form) = PostRecorder.posted!!
        assertEquals(StandInServer.url + "pay/submit", url)
        // The form must carry the amount, channel 2 for the bank channel, the chosen bank, the
        // session's user id and name, and the app flag.
        listOf("money=100", "channel=2", "showNum=3", "bank=ABC", "userId=1001", "username=demo01", "isApp=1", "sid=sid")
                .forEach { assertTrue(form, form.contains(it)) }
        // values are form-encoded: the stand-in's signature holds '+' and '='
        val fields = form.split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        // sign is compared after URL-decoding, so its '+' and '=' survive. Its value is built from
        // the number of the last recorded pay order.
        assertEquals("standin+" + SsczState.pays.last().num + "==", fields["sign"])

        // the JD wallet opens in a second pay screen; a payment app's link opens as a browsable intent
        val web = pay.findViewById<WebView>(R.id.wvContent)
        val jd = "https://h5pay.jd.com/jdpay/pay?order=1"
        // true means the client handles this link itself: it starts a second NormalPayActivity,
        // which then loads the same URL.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, jd))
        val wallet = Robolectric.buildActivity(NormalPayActivity::class.java, shadowOf(pay).nextStartedActivity).setup().get()
        assertEquals(jd, shadowOf(wallet.findViewById<WebView>(R.id.wvContent)).lastLoadedUrl)
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "intent://pay#Intent;scheme=alipays;package=com.eg.android.AlipayGphone;end"))
        assertTrue(shadowOf(pay).nextStartedActivity.hasCategory(Intent.CATEGORY_BROWSABLE))
    }

    @Test
    fun aRotationClosesTheBankChoice() {
        loginAs()
        val controller = Robolectric.buildActivity(ChongZhiActivity::class.java).setup()
        assertTrue(idleUntil { visibleTexts(controller.get()).contains("网银") })
        next(controller.get(), "网银", "100")
        controller.get().dialog<BankSelectDialog>()
        // recreate destroys and rebuilds the activity as a configuration change does. Afterwards
        // no BankSelectDialog fragment remains.
        val activity = controller.recreate().get()
        assertTrue(idleUntil { visibleTexts(activity).contains("网银") })
        assertTrue(activity.supportFragmentManager.fragments.none { it is BankSelectDialog })
    }

    @Test
    fun outOfRangeIsRefusedAndManualTransferIsFilledIn() {
        val activity = open()
        next(activity, "支付宝", "5")
        // 5 is below this channel's 10-5000 range, so a toast refuses it and no screen is started.
        assertEquals("该通道充值金额为10-5000\n请重新选择", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())

        next(activity, "人工", "200")
        assertTrue(idleUntil { shadowOf(activity).peekNextStartedActivity() != null })
        val manual = Robolectric.buildActivity(RenGongActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The manual screen shows the amount entered and the receiving account details loaded from
        // the server.
        assertTrue(visibleTexts(manual).containsAll(listOf("充值金额：200元", "收款银行：招商银行\n收款账号：6214830100998877\n收款人：某某商贸有限公司")))
        manual.findViewById<EditText>(R.id.etRealName).setText("李四")
        manual.window.decorView.withText("我已转账，提交")!!.performClick()
        // Submitting the depositor name finishes the manual screen once the server has answered.
        assertTrue(idleUntil { manual.isFinishing })
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast())
        val order = SsczState.pays.last()
        // The manual order is recorded as pending with the depositor's name in its description,
        // and the balance is left at 1000.0.
        assertEquals("待审核" to "人工转账 存款人 李四", order.state to order.desc)
        assertEquals(1000.0, SsczState.accounts.getValue("demo01").balance, 0.0)
    }

    @Test
    fun loggedOutOpensLogin() {
        val controller = Robolectric.buildActivity(ChongZhiActivity::class.java).setup()
        // With no saved session, setup starts LoginActivity and finishes the recharge screen.
        assertEquals(LoginActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
        assertTrue(controller.get().isFinishing)
    }
}
