/*
 * Tests the draw-history tab by adding LotteryHistoryFragment to a bare FragmentActivity and
 * driving it through its two header pickers, its paged list and a refresh that fails;
 * startStandIn() runs before each test. open() builds the activity, commits the fragment and keeps
 * the CustomRefreshView's RecyclerView in list, which row(), pick() and the tests then read, so
 * each test that uses activity or list calls open() first. pick() taps a header and chooses an
 * entry from the AlertDialog that the tap shows. row() scrolls to a position and waits for its
 * holder so it can read the time text. The last test binds a ColorBallHolder directly to an
 * inflated row, with no fragment.
 */
package com.talviren.ttzclib.module.lotteryhistory

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.TextView
import com.talviren.commonlib.weight.lotteryhistory.He6View
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.lotteryhistory.LotteryInfo
import com.talviren.ttzclib.module.lotteryhistory.holder.ColorBallHolder
import com.talviren.ttzclib.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.Response
import standin.StandInServer
import standin.TtzcRoutes
import standin.idleUntil
import standin.visibleTexts
import java.time.LocalDate

/**
 * The draw-history tab, hosted by a plain activity.
 */
@RunWith(RobolectricTestRunner::class)
class LotteryHistoryFragmentTest {

    private lateinit var activity: FragmentActivity
    private lateinit var list: RecyclerView

    @Before
    fun setUp() = startStandIn()

    private fun open() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow() attaches the fragment synchronously, so its views, R.id.crvContent among
        // them, can be looked up on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, LotteryHistoryFragment()).commitNow()
        list = activity.findViewById<CustomRefreshView>(R.id.crvContent).recyclerView
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The issue number and time of the row at [position], once it is laid out. */
    private fun row(position: Int): String {
        list.scrollToPosition(position)
        var found = ""
        // findViewHolderForAdapterPosition gives null until the scrolled-to row is laid out; the
        // lambda copies the tvTime text into found only once a holder exists, and the non-null
        // result ends the wait. If no holder ever appears, row() returns the empty string and the
        // caller's comparison fails on it.
        idleUntil { list.findViewHolderForAdapterPosition(position)?.itemView?.let { found = it.findViewById<TextView>(R.id.tvTime).text.toString() } != null }
        return found
    }

    private fun pick(header: Int, index: Int) {
        activity.findViewById<TextView>(header).performClick()
        // The header tap must show an AlertDialog; the cast fails with a ClassCastException if the
        // latest dialog is of another type.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's list must already have a row at index before clickOnItem can click it.
        idleUntil { dialog.listView.childCount > index }
        shadowOf(dialog).clickOnItem(index)
    }

    @Test
    fun drawsOfAPickedTypeAndDateWithMorePages() {
        open()
        assertTrue(idleUntil { list.adapter!!.itemCount == 20 })
        // LocalDate.toString() gives yyyy-MM-dd, the form the right header shows for today by
        // default.
        val today = LocalDate.now().toString()
        assertEquals("北京赛车", text(R.id.tvHeadLeft))
        assertEquals(today, text(R.id.tvHeadRight))
        assertNotNull(list.getChildAt(0).findViewById(R.id.pk10))

        // Index 3 of the type dialog is 江苏快3, whose rows carry a sievesView instead of the pk10
        // view of the default type.
        pick(R.id.tvHeadLeft, 3)
        assertTrue(idleUntil { text(R.id.tvHeadLeft) == "江苏快3" && list.getChildAt(0)?.findViewById<android.view.View>(R.id.sievesView) != null })
        val yesterday = LocalDate.now().minusDays(1)
        pick(R.id.tvHeadRight, 1)
        // Issue numbers are the date without dashes followed by a three-digit serial, so row 0
        // starting with the date plus 041 means the newest of yesterday's 41 draws comes first.
        // Index 1 of the date dialog is yesterday.
        assertTrue(idleUntil { row(0).startsWith(yesterday.toString().replace("-", "") + "041") })

        // 41 draws a day: 20, 40, then the last one
        assertEquals(yesterday.toString().replace("-", "") + "022", row(19).substringBefore("\n"))
        // Serials count down from 041: row 19 holds 022 and row 39 holds 002, so each page of 20
        // covers 20 serials, and the one left, 001, makes a third page of a single row at position
        // 40.
        assertTrue(idleUntil { list.adapter!!.itemCount == 40 })
        assertEquals(yesterday.toString().replace("-", "") + "002", row(39).substringBefore("\n"))
        assertTrue(idleUntil { list.adapter!!.itemCount == 41 })
        assertEquals(yesterday.toString().replace("-", "") + "001", row(40).substringBefore("\n"))
    }

    @Test
    fun theTitlesAreAskedForOnce() {
        open()
        assertTrue(idleUntil { list.adapter!!.itemCount > 0 })
        // Counts the title requests made so far, so the second open() below can be compared with
        // it.
        val asked = StandInServer.requests.count { it.path == "/Api/Ajax/history_select" }
        // A second open() builds a new activity and fragment; the count staying equal shows that
        // this fragment showed its titles without asking for them again.
        open()
        assertTrue(idleUntil { list.adapter!!.itemCount > 0 && text(R.id.tvHeadLeft) == "北京赛车" })
        assertEquals(asked, StandInServer.requests.count { it.path == "/Api/Ajax/history_select" })
    }

    @Test
    @Config(qualifiers = "w360dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun markSixRowsShowTheirBallsWholeAt360dp() {
        open()
        assertTrue(idleUntil { list.adapter!!.itemCount > 0 })
        pick(R.id.tvHeadLeft, 5)
        // This local row() shadows the class's row(position) within this test and gives the first
        // row's He6View, or null before it exists.
        fun row() = list.getChildAt(0)?.findViewById<He6View>(R.id.he6View)
        assertTrue(idleUntil { text(R.id.tvHeadLeft) == "香港六合彩" && (row()?.width ?: 0) > 0 })
        val view = row()!!
        // The view is drawn into an ARGB_8888 bitmap, which NATIVE graphics mode fills with real
        // pixels. A column counts as blank when every pixel in it has alpha 0.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        fun blank(x: Int) = (0 until bitmap.height).all { Color.alpha(bitmap.getPixel(x, it)) == 0 }
        // the seven balls and the "+" lie inside the row, centred: nothing is cut at either edge
        val drawn = (0 until bitmap.width).filter { !blank(it) }
        // drawn holds the x of each non-blank column; first > 0 and last < width - 1 mean a blank
        // column remains at both edges.
        assertTrue(drawn.isNotEmpty() && drawn.first() > 0 && drawn.last() < bitmap.width - 1)
        // The left margin is drawn.first() and the right margin is width - 1 - drawn.last(). For
        // example, in a 300-pixel row drawn from 10 to 288, the margins are 10 and 11, which
        // passes the 1-pixel tolerance.
        assertTrue(Math.abs(drawn.first() - (bitmap.width - 1 - drawn.last())) <= 1)
    }

    @Test
    fun aFailedRefreshTakesTheShownDrawsAway() {
        open()
        assertTrue(idleUntil { list.childCount > 0 })
        // From here on, each /Api/Ajax/history request is answered with 500, so the refresh
        // started below fails.
        StandInServer.route("/Api/Ajax/history") { Response(500, "down".toByteArray(), "text/plain") }
        try {
            activity.findViewById<CustomRefreshView>(R.id.crvContent).setRefreshing(true)
            assertTrue(idleUntil { list.childCount == 0 })
        } finally {
            // finally makes TtzcRoutes.install() run even when the assertion above throws, so the
            // 500 route is followed by it in every outcome.
            TtzcRoutes.install()
        }
    }

    @Test
    fun aCanada28RowOfADrawNotYetMadeShowsNoBalls() {
        // The lei28 row is inflated on its own and placed in a plain activity, and the holder is
        // bound by hand with no fragment or request involved.
        val row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_lottery_lei28, null)
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(row)
        val holder = ColorBallHolder(row)
        // bindData takes the holder itself as its first argument. A drawn result shows the issue
        // and time joined by a newline and then the three numbers; the second list's values are
        // not among the visible texts.
        holder.bindData(holder, LotteryInfo("20260101001", "09:14", listOf("3", "0", "7"), listOf("10", "双", "小")), 0)
        assertEquals(listOf("20260101001\n09:14", "3", "0", "7"), visibleTexts(row))
        // Rebinding the same holder with empty lists must leave only the issue and time, so the
        // balls shown by the previous bind have to be hidden, not kept.
        holder.bindData(holder, LotteryInfo("20260101002", "09:28", emptyList(), emptyList()), 1)
        assertEquals(listOf("20260101002\n09:28"), visibleTexts(row))
    }
}
