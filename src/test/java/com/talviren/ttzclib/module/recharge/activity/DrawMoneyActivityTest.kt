/*
 * Tests the withdrawal screen, DrawMoneyActivity: listing and adding bank cards, refusing bad
 * input, the password dialog that submits a withdrawal, setting a fund password first, and binding
 * a phone first. setUp runs startStandIn(), resets TtzcMoneyRoutes, logs in the demo account,
 * gives it the fund password abc123 and marks the password as set in AccountManager. Tests that
 * need another state change it before open(). open() waits for the demo account's one card,
 * withdraw() picks that card, types an amount and taps next, and dialog<T>() waits for a
 * DialogFragment of type T to be the newest fragment and returns its Dialog.
 */
package com.talviren.ttzclib.module.recharge.activity

import android.app.Dialog
import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.logInDemo
import com.talviren.ttzclib.module.account.AccountManager
import com.talviren.ttzclib.module.recharge.mycustomview.DrawMoneyMessageDialog
import com.talviren.ttzclib.module.recharge.mycustomview.HintBindingPhoneDialog
import com.talviren.ttzclib.module.recharge.mycustomview.InputDrawMoneyPwdDialog
import com.talviren.ttzclib.module.usercenter.activity.WithdrawalRecordActivity
import com.talviren.ttzclib.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.TtzcMoneyRoutes
import standin.TtzcRoutes
import standin.idleUntil
import standin.visibleTexts

@RunWith(RobolectricTestRunner::class)
class DrawMoneyActivityTest {
    /**
     * As a getter, this reads the current demo entry of TtzcRoutes.accounts on each use; getValue
     * throws if there is none.
     */
    private val demo get() = TtzcRoutes.accounts.getValue("demo")
    private lateinit var activity: DrawMoneyActivity
    /**
     * This is a getter because activity is only assigned in open(); reading cards before that
     * throws UninitializedPropertyAccessException.
     */
    private val cards get() = activity.findViewById<ListView>(R.id.lv_bank_card_info)

    @Before
    fun setUp() {
        startStandIn()
        TtzcMoneyRoutes.reset()
        logInDemo()
        demo.fundPassword = "abc123"
        // withoutAFundPasswordItIsSetFirst sets this back to false before open() to reach the
        // set-password screen.
        AccountManager.isCoinPasswordSet = true
    }

    private fun open() {
        activity = Robolectric.buildActivity(DrawMoneyActivity::class.java).setup().get()
        idleUntil { cards.childCount == 1 }
    }

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idleUntil { true }
    }

    private inline fun <reified T : DialogFragment> dialog(): Dialog {
        // Only the last fragment is checked, so an earlier dialog of another type does not end the
        // wait. The cast below throws if T is not on top when the wait ends.
        idleUntil { activity.supportFragmentManager.fragments.lastOrNull() is T }
        return (activity.supportFragmentManager.fragments.last() as T).dialog
    }

    private fun withdraw(amount: String) {
        // This selects row 0, with id 0, as a tap on the only card would.
        cards.performItemClick(cards.getChildAt(0), 0, 0)
        activity.findViewById<EditText>(R.id.et_draw_money).setText(amount)
        click(R.id.draw_money_btn_next)
    }

    @Test
    fun aWithdrawalLowersTheBalanceAndOpensTheRecords() {
        open()
        // A card row reads bank, two spaces, holder name, two spaces, card number.
        assertTrue(visibleTexts(activity).contains("工商银行  张三  6222020012345678"))
        withdraw("100")
        val pwd = dialog<InputDrawMoneyPwdDialog>()
        assertTrue(visibleTexts(pwd.window!!.decorView).contains("提款金额：100元"))
        pwd.findViewById<EditText>(R.id.et_draw_money_pwd).setText("abc123")
        pwd.findViewById<View>(R.id.btn_dialog_ok).performClick()
        idleUntil { activity.isFinishing }
        assertEquals("提款申请已提交", ShadowToast.getTextOfLatestToast())
        assertEquals(WithdrawalRecordActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The demo balance is 1280.5 after log-in, as LoginActivityTest and RechargeActivityTest
        // assert, so a withdrawal of 100 leaves 1180.5.
        assertEquals(1180.5, demo.coin, 0.0)
        assertEquals(100.0, demo.withdrawals[0].amount, 0.0)
    }

    @Test
    fun aBlankAmountOrNoCardIsRefused() {
        open()
        // With neither amount nor card, the amount message shows. Once 100 is typed, with still no
        // card, the card message shows, so the amount is checked before the card.
        click(R.id.draw_money_btn_next)
        assertEquals("请填写您要提款的金额", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.et_draw_money).setText("100")
        click(R.id.draw_money_btn_next)
        assertEquals("请选择一张银行卡", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anAddedCardIsListed() {
        open()
        click(R.id.tv_add_drawmoney_way)
        val form = dialog<DrawMoneyMessageDialog>()
        val banks = form.findViewById<ListView>(R.id.lv_draw_way)
        idleUntil { banks.childCount == 3 }
        // Index 1 of the three banks is 农业银行, the bank the new card is listed under below.
        banks.performItemClick(banks.getChildAt(1), 1, 1)
        form.findViewById<EditText>(R.id.et_card_no).setText("6228480012345678")
        form.findViewById<View>(R.id.btn_dialog_ok).performClick()
        idleUntil { cards.childCount == 2 }
        assertEquals("银行卡添加成功", ShadowToast.getTextOfLatestToast())
        assertTrue(visibleTexts(activity).contains("农业银行  张三  6228480012345678"))
    }

    @Test
    fun withoutAFundPasswordItIsSetFirst() {
        AccountManager.isCoinPasswordSet = false
        open()
        // With isCoinPasswordSet false, open() starts DrawMoneyPassWordActivity. Robolectric does
        // not launch started activities, so the recorded intent is built into a real activity
        // here.
        val setPassword = Robolectric.buildActivity(DrawMoneyPassWordActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val first = setPassword.findViewById<EditText>(R.id.et_draw_money_password_1)
        val second = setPassword.findViewById<EditText>(R.id.et_draw_money_password_2)
        first.setText("xyz789")
        second.setText("xyz788")
        setPassword.findViewById<View>(R.id.btn_set_password).performClick()
        // The mismatch toast is read right after the click, with no wait, so this check happens
        // before any request.
        assertEquals("两次输入的密码不正确", ShadowToast.getTextOfLatestToast())
        idleUntil { true }
        second.setText("xyz789")
        setPassword.findViewById<View>(R.id.btn_set_password).performClick()
        idleUntil { setPassword.isFinishing }
        assertTrue(AccountManager.isCoinPasswordSet)
        assertEquals("xyz789", demo.fundPassword)
    }

    @Test
    fun anUnboundPhoneIsBoundBeforeThePassword() {
        AccountManager.isPhoneBound = false
        open()
        withdraw("100")
        val bind = dialog<HintBindingPhoneDialog>()
        bind.findViewById<EditText>(R.id.et_bind_phone).setText("13912345678")
        bind.findViewById<View>(R.id.btn_dialog_ok).performClick()
        // Waiting for InputDrawMoneyPwdDialog shows the password dialog follows a successful bind;
        // demo.phone shows the number was stored on the demo account.
        dialog<InputDrawMoneyPwdDialog>()
        assertEquals("成功绑定手机号码", ShadowToast.getTextOfLatestToast())
        assertEquals("13912345678", demo.phone)
    }
}
