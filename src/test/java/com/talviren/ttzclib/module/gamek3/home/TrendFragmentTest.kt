package com.talviren.ttzclib.module.gamek3.home

import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.talviren.ttzclib.R
import com.talviren.ttzclib.ToastWithView
import com.talviren.ttzclib.logInDemo
import com.talviren.ttzclib.module.account.AccountManager
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity
import com.talviren.ttzclib.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.TtzcGameRoutes
import standin.idleUntil
import standin.visibleTexts
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ToastWithView::class])
class TrendFragmentTest {

    @Before
    fun setUp() {
        startStandIn()
        TtzcGameRoutes.reset()
        logInDemo()
    }

    @Test
    fun theLastTabListsTheUsersBetsAndMessagesAndLogsOut() {
        TtzcGameRoutes.bets["10001"] = arrayListOf(TtzcGameRoutes.Bet("江苏快3", "20260101001", "三军-", "4", "10.00", "1.980",
                LocalDate.now().toString()))
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = activity.findViewById<RadioGroup>(R.id.radioGroup)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        tabs.getChildAt(3).performClick()
        assertTrue(idleUntil { visibleTexts(activity).containsAll(listOf("demo", "1280.50", "全部彩种", "20260101001", "三军-4", "10.00")) })
        activity.findViewById<View>(R.id.rbTrendMessage).performClick()
        assertTrue(idleUntil { visibleTexts(activity).containsAll(listOf("充值到账通知", "系统维护公告")) })
        activity.findViewById<View>(R.id.tvTrendLogout).performClick()
        assertFalse(AccountManager.isLoggedIn())
        assertEquals("退出登录成功！", ShadowToast.getTextOfLatestToast())
        assertTrue((tabs.getChildAt(0) as RadioButton).isChecked)
    }
}
