/*
 * Tests BettingRecordActivity for demo01. It first waits for the day's three bets, B1001 to B1003,
 * and the totals 3笔 and 35.00. It then picks the first game in the popup, 重庆时时彩, and expects only
 * B1001 and B1003 with 2笔 and 15.00. Finally it checks that the date picker goes back no further
 * than SsczState.day(6), in line with the note that only the last 7 days are shown.
 */
package com.talviren.ssczlib.module.usercenter.activity

import android.app.DatePickerDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talviren.ssczlib.R
import com.talviren.ssczlib.loginAs
import com.talviren.ssczlib.open
import com.talviren.ssczlib.startSscz
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.SsczState
import standin.idleUntil
import standin.visibleTexts
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class BettingRecordActivityTest {

    @Test
    fun showsTheDaysBetsWithTotalsFilteredByGame() {
        startSscz()
        loginAs()
        val activity = open(BettingRecordActivity::class.java) { BettingRecordActivity.start(it) }
        activity.waitFor("注单号", "B1001", "重庆时时彩 第一球 大", "10.00", "1.98", "中奖", "19.80", "10:12:01", "B1002",
                "B1003", "合计", "3笔", "35.00", "请选择要查看的游戏\n只显示最近7天的注单")

        activity.findViewById<View>(R.id.tvTicketType).performClick()
        // The game filter is a PopupWindow, reached through the application shadow's
        // latestPopupWindow.
        val games = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as RecyclerView
        assertTrue(idleUntil { games.childCount > 0 })
        games.getChildAt(0).performClick()
        activity.waitFor("重庆时时彩", "B1001", "B1003", "2笔", "15.00")
        // B1002 belongs to another game; by the totals its amount is 35.00 - 15.00 = 20.00.
        assertFalse(visibleTexts(activity).contains("B1002"))

        activity.findViewById<View>(R.id.tvSelectDay).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Today and six earlier days make the seven days the note promises.
        assertEquals(SsczState.day(6), SimpleDateFormat("yyyy-MM-dd").format(Date(picker.datePicker.minDate)))
    }
}
