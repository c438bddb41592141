/*
 * Opens WithdrawalRecordActivity as a logged-in user and checks the day's withdrawal rows, total
 * and a long result shown in full in a dialog. It also checks that a request the server rejects as
 * an expired login shows its message and logs the user out.
 */
package com.talviren.ssczlib.module.usercenter.activity

import com.talviren.ssczlib.R
import com.talviren.ssczlib.loginAs
import com.talviren.ssczlib.open
import com.talviren.ssczlib.session.UserSession
import com.talviren.ssczlib.startSscz
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.SsczState
import standin.idleUntil

/**
 * Native graphics gives real text widths, so the long result gets ellipsized and tapLongText can
 * detect it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WithdrawalRecordActivityTest {

    @Before
    fun setUp() {
        startSscz()
        loginAs()
    }

    @Test
    fun showsTheDaysWithdrawalsAndALongResultInFull() {
        val activity = open(WithdrawalRecordActivity::class.java) { WithdrawalRecordActivity.start(it) }
        activity.waitFor("单号", "W1001", "200.00", "已出款", "12:00:00", "W1002", "审核中", "等待审核", "合计", "250.00")
        // Row 0 is the first withdrawal, SsczState.withdraws[0].
        assertEquals(SsczState.withdraws[0].result, activity.tapLongText(0, R.id.tvResult))
    }

    @Test
    fun aServerErrorShowsItsMessage() {
        // Emptying the server's sessions makes the record request come back as an expired login.
        SsczState.sessions.clear()
        open(WithdrawalRecordActivity::class.java) { WithdrawalRecordActivity.start(it) }
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "登录已失效，请重新登录" })
        // The local logout is polled on its own rather than assumed from the toast.
        assertTrue(idleUntil { !UserSession.isLoggedIn() })
    }
}
