/*
 * Covers the account tab of SsczActivity: the name and balance it shows, the activity each menu
 * entry starts, the label of the withdrawal password entry, and logout. accountTab() builds a new
 * SsczActivity, clicks the fourth radio button and waits for 退出登录. Each test logs in with loginAs
 * or loginFresh before calling it. The last test checks that a balance fetched on the betting
 * screen for one account is not shown for the next account after a logout.
 */
package com.talviren.ssczlib.module.game.fragments

import android.widget.RadioButton
import android.widget.RadioGroup
import com.talviren.ssczlib.R
import com.talviren.ssczlib.SsczActivity
import com.talviren.ssczlib.module.chongzhi.activity.ChongZhiActivity
import com.talviren.ssczlib.module.game.clickText
import com.talviren.ssczlib.loginAs
import com.talviren.ssczlib.loginFresh
import com.talviren.ssczlib.module.game.startGame
import com.talviren.ssczlib.module.game.activity.GameActivity
import com.talviren.ssczlib.open
import com.talviren.ssczlib.module.tikuan.activity.TiKuanActivity
import com.talviren.ssczlib.module.usercenter.activity.BettingRecordActivity
import com.talviren.ssczlib.module.usercenter.activity.GameRulesActivity
import com.talviren.ssczlib.module.usercenter.activity.ReappearanceRecordActivity
import com.talviren.ssczlib.module.usercenter.activity.RechargeRecordActivity
import com.talviren.ssczlib.module.usercenter.activity.UpdatePwdActivity
import com.talviren.ssczlib.module.usercenter.activity.UpdateWithdrawalPwdActivity
import com.talviren.ssczlib.module.usercenter.activity.UserMessageActivity
import com.talviren.ssczlib.module.usercenter.activity.WithdrawalRecordActivity
import com.talviren.ssczlib.session.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.idleUntil
import standin.visibleTexts

@RunWith(RobolectricTestRunner::class)
class UserCenterFragmentTest {

    @Before
    fun setUp() = startGame()

    private fun accountTab(): SsczActivity {
        val activity = Robolectric.buildActivity(SsczActivity::class.java).setup().get()
        (activity.findViewById<RadioGroup>(R.id.radioGroup).getChildAt(3) as RadioButton).performClick()
        // Not asserted; each caller checks the texts it needs.
        idleUntil { visibleTexts(activity).contains("退出登录") }
        return activity
    }

    @Test
    fun showsNameAndBalanceAndOpensEachEntry() {
        loginAs()
        val activity = accountTab()
        val texts = visibleTexts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("demo01", "可用余额：1000.00元", "提款密码修改")))
        val entries = listOf("充值" to ChongZhiActivity::class.java, "提款" to TiKuanActivity::class.java,
                "站内消息" to UserMessageActivity::class.java, "投注记录" to BettingRecordActivity::class.java,
                "充值记录" to RechargeRecordActivity::class.java, "提款记录" to WithdrawalRecordActivity::class.java,
                "反水记录" to ReappearanceRecordActivity::class.java, "游戏规则" to GameRulesActivity::class.java,
                "登录密码修改" to UpdatePwdActivity::class.java, "提款密码修改" to UpdateWithdrawalPwdActivity::class.java)
        // nextStartedActivity also consumes the intent, so a leftover intent from the previous
        // entry cannot pass for the next one; the entry text is the failure message.
        entries.forEach { (text, screen) ->
            clickText(activity.window.decorView, text)
            assertEquals(text, screen.name, shadowOf(activity).nextStartedActivity?.component?.className)
        }
    }

    @Test
    fun withdrawalPasswordEntryReadsSetUntilOneIsSet() {
        // loginFresh gives an account with no withdrawal password and a 0.00 balance, so the entry
        // reads 设置提款密码 instead of 提款密码修改.
        loginFresh()
        assertTrue(visibleTexts(accountTab()).contains("设置提款密码"))
    }

    @Test
    fun logoutReturnsToTheLobby() {
        loginAs()
        val activity = accountTab()
        clickText(activity.window.decorView, "退出登录")
        // Logout completes asynchronously; the session flag signals it before the tab is checked.
        idleUntil { !UserSession.isLoggedIn() }
        // Logout must leave the lobby button checked.
        assertTrue((activity.findViewById<RadioGroup>(R.id.radioGroup).getChildAt(0) as RadioButton).isChecked)
        assertFalse(UserSession.isLoggedIn())
    }

    @Test
    fun theNextAccountShowsItsOwnBalanceAfterALogout() {
        loginAs()
        // the betting screen fetches the balance and keeps it
        val game = open(GameActivity::class.java) { GameActivity.start(it, "bjpk10", "北京赛车", "pk") }
        // Seeing 1000.00 proves the betting screen fetched demo01's balance before the logout.
        assertTrue(idleUntil { visibleTexts(game).contains("余额：1000.00元") })
        // A second SsczActivity is built just for the logout, while the betting activity stays
        // alive with the old balance.
        clickText(accountTab().window.decorView, "退出登录")
        assertTrue(idleUntil { !UserSession.isLoggedIn() })
        loginFresh()
        // The fresh account must read 0.00; 1000.00 here would mean demo01's kept balance carried
        // over.
        assertTrue(visibleTexts(accountTab()).contains("可用余额：0.00元"))
    }
}
