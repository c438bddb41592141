/*
 * Tests the list of draws in LotteryHistoryActivity: paging, the day and game pickers, a refresh
 * that fails, and how a pk10 row is drawn. Each test opens the activity for one game code and
 * reads rows from the RecyclerView inside CustomRefreshView. A row's text ends with a newline and
 * the issue number, which is the day's digits followed by a three-digit sequence. shows() and
 * stale() wait for such a text.
 */
package com.talviren.ssczlib.module.homepage.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.talviren.commonlib.weight.lotteryhistory.Pk10TextView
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
import org.robolectric.annotation.GraphicsMode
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
        // For a day in yyyy-MM-dd form the issue is yyyyMMdd plus the sequence, so the day's 25th
        // draw ends in 025.
        fun shows(issue: String) = idleUntil { visibleTexts(activity).any { it.endsWith("\n$issue") } }
        val today = SsczState.day().replace("-", "")
        // Issue 025 is the newest and is on the first page; 001 appears only after the second page
        // loads.
        assertTrue(shows(today + "025"))
        assertFalse(activity.findViewById<View>(R.id.lotteryHistoryTitle).isShown)
        assertTrue(visibleTexts(activity).containsAll(listOf("北京赛车", SsczState.day())))
        // The first page holds 20 rows; scrolling to the last of them loads the other 5, giving
        // 25, one per sequence 001 to 025.
        assertEquals(20, adapter.itemCount)
        // View types are layout ids; bjpk10 rows use the square-number layout.
        assertEquals(R.layout.s_item_lottery_square, adapter.getItemViewType(0))

        list.scrollToPosition(19)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(idleUntil { adapter.itemCount == 25 })
        list.scrollToPosition(24)
        assertTrue(shows(today + "001"))

        activity.findViewById<View>(R.id.tvHeadRight).performClick()
        // The right header picker lists days; item 1 is SsczState.day(1), the day before today.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertTrue(shows(SsczState.day(1).replace("-", "") + "025"))
        assertTrue(visibleTexts(activity).contains(SsczState.day(1)))

        activity.findViewById<View>(R.id.tvHeadLeft).performClick()
        // The left header picker lists games; item 4 is 香港六合彩, whose rows use the round colour
        // layout.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4)
        assertTrue(idleUntil { adapter.itemCount > 0 && adapter.getItemViewType(0) == R.layout.s_item_lottery_round_color })
        assertTrue(visibleTexts(activity).contains("香港六合彩"))
    }

    @Test
    fun aRefreshThatFailsLeavesNoRowsOfTheLastPage() {
        startSscz()
        val activity = open(LotteryHistoryActivity::class.java) { LotteryHistoryActivity.start(it, "bjpk10") }
        fun stale() = visibleTexts(activity).any { it.endsWith("\n" + SsczState.day().replace("-", "") + "025") }
        assertTrue(idleUntil { stale() })
        // With no active network the refresh is expected to fail, and the old page's 025 row must
        // not stay under the error text.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        activity.findViewById<CustomRefreshView>(R.id.crvContent).setRefreshing(true)
        assertTrue(idleUntil { visibleTexts(activity).contains("加载失败，下拉刷新重试") && !stale() })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pk10RowsDrawTheirTenNumbers() {
        startSscz()
        val activity = open(LotteryHistoryActivity::class.java) { LotteryHistoryActivity.start(it, "xyft") }
        val list = activity.findViewById<CustomRefreshView>(R.id.crvContent).recyclerView
        assertTrue(idleUntil { list.findViewHolderForAdapterPosition(0) != null })
        val pk10 = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<Pk10TextView>(R.id.pk10)
        // The row must be laid out, since createBitmap rejects a zero width or height.
        assertTrue(pk10.width > 0 && pk10.height > 0)
        val bitmap = Bitmap.createBitmap(pk10.width, pk10.height, Bitmap.Config.ARGB_8888).also { pk10.draw(Canvas(it)) }
        // The set of every colour painted anywhere in the view; only presence is checked, not
        // position.
        val drawn = (0 until bitmap.width).flatMap { x -> (0 until bitmap.height).map { bitmap.getPixel(x, it) } }.toSet()
        // a draw holds the numbers 1 to 10, each ball in its own colour
        val balls = listOf("#ffbe00", "#038af3", "#434343", "#f27200", "#60d5d7", "#4804f7", "#a7a7a7", "#f40e00", "#670c00", "#27b902")
        assertEquals(emptyList<String>(), balls.filter { Color.parseColor(it) !in drawn })
    }
}
