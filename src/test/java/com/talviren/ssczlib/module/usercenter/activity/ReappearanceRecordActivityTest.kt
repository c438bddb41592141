/*
 * Opens ReappearanceRecordActivity as a logged-in user and checks that the day's rebate rows,
 * their total and the count 2笔 are shown. It then checks that tapping the first row's ellipsized
 * result opens a dialog holding the full SsczState text.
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
 * Native graphics gives real text measurement, so the long result is truly ellipsized, which
 * tapLongText waits for before tapping.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReappearanceRecordActivityTest {

    @Test
    fun showsTheDaysRebatesAndALongResultInFull() {
        startSscz()
        loginAs()
        val activity = open(ReappearanceRecordActivity::class.java) { ReappearanceRecordActivity.start(it) }
        activity.waitFor("单号", "R1001", "3.50", "03:00:00", "R1002", "已发放", "合计", "4.70", "2笔")
        assertEquals(SsczState.rebates[0].result, activity.tapLongText(0, R.id.tvResult))
    }
}
