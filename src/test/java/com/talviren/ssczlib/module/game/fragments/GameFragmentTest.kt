/*
 * Exercises the lobby GameFragment inside SsczActivity: the games, notice and winners it loads
 * from the server routes, the game and slide clicks that start other activities, and the winners
 * ViewPager. Each test builds a fresh activity and waits with idleUntil for the loaded text. The
 * third test replaces the ranks route with four winners. It reinstalls SsczGameRoutes in finally
 * so later tests get the default routes back.
 */
package com.talviren.ssczlib.module.game.fragments

import android.os.Looper
import android.support.v4.view.ViewPager
import com.talviren.ssczlib.R
import com.talviren.ssczlib.SsczActivity
import com.talviren.ssczlib.module.homepage.activity.DiscountActivity
import com.talviren.ssczlib.module.game.activity.GameActivity
import com.talviren.ssczlib.module.game.clickText
import com.talviren.ssczlib.module.game.startGame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.SsczGameRoutes
import standin.SsczRoutes
import standin.StandInServer
import standin.idleUntil
import standin.visibleTexts

@RunWith(RobolectricTestRunner::class)
class GameFragmentTest {

    @Before
    fun setUp() = startGame()

    @Test
    fun lobbyShowsGamesNoticeAndWinnersAndOpensAGame() {
        val activity = Robolectric.buildActivity(SsczActivity::class.java).setup().get()
        // 幸运飞艇, the notice and the winners come from the stand-in only (not from the bundled files)
        val expected = listOf("幸运飞艇", "公告：每日 03:00 发放投注反水    六合彩每周二、四、六开奖", "张**", "中奖 8800元")
        // The result is not asserted here; the next line repeats the check so a failure prints
        // every visible text.
        idleUntil { visibleTexts(activity).containsAll(expected) }
        assertTrue(visibleTexts(activity).toString(), visibleTexts(activity).containsAll(expected))

        clickText(activity.window.decorView, "北京赛车")
        // nextStartedActivity pops the intent the click asked for; the activity itself is not
        // launched.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(GameActivity::class.java.name, intent.component!!.className)
        // The tile passes its game code and category as string extras, here bjpk10 and pk for
        // 北京赛车.
        assertEquals("bjpk10", intent.getStringExtra("game"))
        assertEquals("pk", intent.getStringExtra("category"))
    }

    @Test
    fun aTapOnASlideOpensThePromotions() {
        val activity = Robolectric.buildActivity(SsczActivity::class.java).setup().get()
        val slides = activity.findViewById<ViewPager>(R.id.slideViewPager)
        // Slides arrive asynchronously, so the pager has no children until the data is bound.
        assertTrue(idleUntil { slides.childCount > 0 })
        slides.getChildAt(0).performClick()
        assertEquals(DiscountActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun twoPagesOfWinnersEachShowWhereThePagerIs() {
        StandInServer.route("/api/lottery/index/ranks") {
            // Four winners, 张1 to 张4, fill two pages; waiting for 张4 shows the last one was bound.
            SsczRoutes.ok(mapOf("ranks" to (1..4).map { mapOf("name" to "张$it", "money" to "100", "gameName" to "幸运28") }))
        }
        try {
            val activity = Robolectric.buildActivity(SsczActivity::class.java).setup().get()
            assertTrue(idleUntil { visibleTexts(activity).contains("张4") })
            val pager = activity.findViewById<ViewPager>(R.id.rankViewPager)
            // The rank pages are child fragments of the single GameFragment; toList takes a
            // snapshot so the pager's later changes do not alter the list being checked.
            val pages = activity.supportFragmentManager.fragments.filterIsInstance<GameFragment>().single().childFragmentManager.fragments.toList()
            repeat(2) {
                // Jumps one page without smooth scrolling, then idles the main looper so layout
                // and scroll settle before the check.
                pager.setCurrentItem(pager.currentItem + 1, false)
                shadowOf(Looper.getMainLooper()).idle()
                // a page's view sits where the pager is scrolled to
                assertTrue(pages.any { it.isAdded && it.view!!.left - pager.paddingLeft == pager.scrollX })
            }
        } finally {
            // Runs even when an assertion fails, since route() replaced the ranks handler on
            // StandInServer for every later test.
            SsczGameRoutes.install()
        }
    }
}
