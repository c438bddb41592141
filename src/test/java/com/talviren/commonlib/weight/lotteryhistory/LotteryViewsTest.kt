/*
 * Renders each lottery result view into a bitmap of fixed size and reads pixel colours at computed
 * positions. This pins both the colour each number maps to and the layout arithmetic. render gives
 * the view exact measure specs, lays it out and draws it into an ARGB_8888 bitmap. columnsOf
 * returns the x columns that hold a given colour. GraphicsMode NATIVE makes Robolectric actually
 * rasterise the drawing, and every pixel read here depends on that.
 */
package com.talviren.commonlib.weight.lotteryhistory

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LotteryViewsTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Measuring with EXACTLY specs and then calling layout gives the view its final bounds before
     * draw runs.
     */
    private fun render(view: View, width: Int, height: Int): Bitmap {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    /**
     * Returns, in ascending order, every x column that has at least one pixel exactly equal to
     * color. Anti-aliased edge pixels blend with the background and so do not count.
     */
    private fun Bitmap.columnsOf(color: Int) = (0 until width).filter { x -> (0 until height).any { getPixel(x, it) == color } }

    @Test
    fun he6ColoursEachBallByItsNumberWithPlusBeforeTheSeventh() {
        val view = He6View(context).apply { setHe6Num(listOf("1", "5", "3", "2", "6", "4", "7")) }
        // 40px balls, 10px gaps and a 20px "+" slot with its own gap: 370px centred in 600 starts at 115.
        val bitmap = render(view, 600, 40)
        val red = 0xffe53935.toInt(); val green = 0xff43a047.toInt(); val blue = 0xff1e88e5.toInt()
        // The first six balls start 50px apart from 115. The seventh starts at 365 + 40 + 10 + 20
        // + 10 = 445, after the "+" slot and its gap.
        val lefts = listOf(115, 165, 215, 265, 315, 365, 445)
        // Samples 5px inside each ball at mid-height. By the expected list, numbers 1, 2 and 7 are
        // red, 5 and 6 are green, and 3 and 4 are blue.
        assertEquals(listOf(red, green, blue, red, green, blue, red), lefts.map { bitmap.getPixel(it + 5, 20) })
        // The "+" slot runs from 415 (the sixth ball ends at 405, plus a 10px gap) to 435.
        assertTrue("+ between the sixth and seventh ball", bitmap.columnsOf(Color.parseColor("#333333")).any { it in 415..435 })
        // Red starts at the first ball's left edge, 115, and ends at the seventh ball's last
        // column, 445 + 40 - 1 = 484.
        assertEquals(Pair(115, 484), bitmap.columnsOf(red).let { it.first() to it.last() })
    }

    @Test
    fun lotteryInfoShowsBigEvenAndDragonInRed() {
        val view = LotteryInfoView(context).apply { setLotteryInfo(listOf("大", "单", "龙")) }
        val bitmap = render(view, 300, 40)
        // The three labels are drawn left to right. Red columns lying on both sides of the grey
        // ones shows that the outer labels are red and the middle one is grey.
        val red = bitmap.columnsOf(Color.parseColor("#ce0319"))
        val grey = bitmap.columnsOf(Color.parseColor("#333333"))
        assertTrue(red.isNotEmpty() && grey.isNotEmpty())
        assertTrue("first and last red, middle grey", red.first() < grey.first() && red.last() > grey.last())
    }

    @Test
    fun pk10DrawsTenSquaresInTheNumbersColours() {
        val view = Pk10TextView(context).apply { setPkText(listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10")) }
        // 30px squares spread over 480px: a square every 50px.
        val bitmap = render(view, 480, 30)
        // Ten 30px squares in 480px leave nine 20px gaps ((480 - 300) / 9), so square i starts at
        // i * 50. The samples are 15px in and 2px down, in the squares for "1" and "10".
        assertEquals(Color.parseColor("#ffbe00"), bitmap.getPixel(15, 2))
        assertEquals(Color.parseColor("#27b902"), bitmap.getPixel(9 * 50 + 15, 2))
    }

    @Test
    fun sievesDrawsTheThreeDiceFaces() {
        val view = SievesView(context).apply { setSievesNum(listOf("1", "6", "3")) }
        // The dice start at 0, 60 and 120 and fill 160px exactly, so x = 20, 80 and 140 are each
        // die's centre column, sampled 5px from the top.
        val bitmap = render(view, 160, 40)
        // 40px dice with 20px gaps; faces 1, 6 and 3 have their own colours.
        assertEquals(listOf(0xffc62828.toInt(), 0xff6a1b9a.toInt(), 0xfff9a825.toInt()),
                listOf(20, 80, 140).map { bitmap.getPixel(it, 5) })
    }

    @Test
    fun grayBallDrawsAGreyBallPerNumber() {
        val view = LotteryGrayBall(context).apply { setLotteryBall(listOf("1", "2", "3")) }
        val bitmap = render(view, 300, 40)
        val grey = bitmap.columnsOf(Color.parseColor("#dedede"))
        // Three balls of 40px: grey spans from the first to the third ball.
        assertTrue(grey.isNotEmpty() && grey.last() - grey.first() > 2 * 40)
        // New numbers in the laid-out view are centred for their own count: 5 balls and 4 gaps are 240px
        // (30..269, less the anti-aliased edge columns).
        view.setLotteryBall(listOf("1", "2", "3", "4", "5"))
        // Draws again without a new measure or layout, so the view must recentre the five balls
        // within its existing 300px width.
        val again = Bitmap.createBitmap(300, 40, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        assertEquals(Pair(31, 268), again.columnsOf(Color.parseColor("#dedede")).let { it.first() to it.last() })
    }
}
