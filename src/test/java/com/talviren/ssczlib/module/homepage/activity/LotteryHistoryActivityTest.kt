package com.talviren.ssczlib.module.homepage.activity

import android.os.Looper
import android.view.View
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ssczlib.R
import com.talviren.ssczlib.open
import com.talviren.ssczlib.startSscz
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import standin.SsczState
import standin.idleUntil
import standin.visibleTexts

@RunWith(RobolectricTestRunner::class)
class LotteryHistoryActivityTest {

    @Test
    fun showsTheGamesDrawsPagesOnAndFollowsThePickers() {
        startSscz()
        val activity = open(LotteryHistoryActivity::class.java) { LotteryHistoryActivity.start(it, "bjpk10") }
        val list = activity.findViewById<CustomRefreshView>(R.id.crvContent).recyclerView
        val adapter = list.adapter!!
        fun shows(issue: String) = idleUntil { visibleTexts(activity).any { it.endsWith("\n$issue") } }
        val today = SsczState.day().replace("-", "")
        assertTrue(shows(today + "025"))
        assertFalse(activity.findViewById<View>(R.id.lotteryHistoryTitle).isShown)
        assertTrue(visibleTexts(activity).containsAll(listOf("北京赛车", SsczState.day())))
        assertEquals(20, adapter.itemCount)
        assertEquals(R.layout.s_item_lottery_square, adapter.getItemViewType(0))

        list.scrollToPosition(19)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(idleUntil { adapter.itemCount == 25 })
        list.scrollToPosition(24)
        assertTrue(shows(today + "001"))

        activity.findViewById<View>(R.id.tvHeadRight).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertTrue(shows(SsczState.day(1).replace("-", "") + "025"))
        assertTrue(visibleTexts(activity).contains(SsczState.day(1)))

        activity.findViewById<View>(R.id.tvHeadLeft).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4)
        assertTrue(idleUntil { adapter.itemCount > 0 && adapter.getItemViewType(0) == R.layout.s_item_lottery_round_color })
        assertTrue(visibleTexts(activity).contains("香港六合彩"))
    }
}
