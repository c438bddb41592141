/*
 * Opens RechargeRecordActivity as a logged-in user and checks the day's two payment rows, their
 * total 600.00 and the count 2笔. It then checks that tapping the second row's ellipsized note
 * shows the whole SsczState desc in a dialog.
 */
package com.talviren.ssczlib.module.usercenter.activity

import com.talviren.ssczlib.R
import com.talviren.ssczlib.loginAs
import com.talviren.ssczlib.open
import com.talviren.ssczlib.startSscz
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.SsczState
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics lets the layout measure real widths, so the note is ellipsized and tapLongText
 * can detect it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RechargeRecordActivityTest {

    @Test
    fun showsTheDaysRechargesAndALongNoteInFull() {
        startSscz()
        loginAs()
        val activity = open(RechargeRecordActivity::class.java) { RechargeRecordActivity.start(it) }
        activity.waitFor("单号", "备注", "P1001", "100.00", "未支付", "无", "09:00:00", "P1002", "已到账", "合计", "600.00", "2笔")
        // Row 1 is the second payment, SsczState.pays[1].
        assertEquals(SsczState.pays[1].desc, activity.tapLongText(1, R.id.tvDesc))
    }
}
