/*
 * Opens a supply-and-demand row from the home screen and checks the detail page against data
 * served by StandInServer. The detail first shows the comments up to the fifth of seven, with a
 * "查看更多评论" link. After the link is clicked it shows all seven and the link is gone.
 */
package com.example.asus.jiangsu

import android.view.View
import com.example.asus.jiangsu.activity.DemandDetailActivity
import com.talviren.commonlib.utils.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.JiangsuRoutes
import standin.StandInServer
import standin.idleUntil
import standin.visibleTexts

@RunWith(RobolectricTestRunner::class)
class DemandDetailActivityTest {

    @Before
    fun setUp() {
        Preferences.serverUrl = StandInServer.start()
        JiangsuRoutes.reset()
    }

    @Test
    fun homeRowOpensTheDetailWithPagedComments() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for the home list to load before clicking a row of it.
        assertTrue(idleUntil { visibleTexts(home).contains("出售新西兰辐射松原木") })
        clickRow(home.window.decorView, "出售新西兰辐射松原木")
        // Under Robolectric the click only records the intent, so the detail activity is built
        // from it by hand.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(DemandDetailActivity::class.java.name, intent.component!!.className)

        val detail = Robolectric.buildActivity(DemandDetailActivity::class.java, intent).setup().get()
        assertTrue(idleUntil { visibleTexts(detail).contains("出售新西兰辐射松原木") })
        val texts = visibleTexts(detail)
        assertTrue(texts.containsAll(listOf("供求详情", "1150.00元/立方", "销售  原木 / 松木 / 辐射松", "苏州市张家港市保税区木材市场",
                "评论（7）", "木友5：第5条：价格还能再谈吗？", "查看更多评论")))
        // The sixth comment must not be shown before more comments are requested.
        assertFalse(texts.contains("木友6：第6条：价格还能再谈吗？"))

        detail.findViewById<View>(R.id.tvMoreComments).performClick()
        assertTrue(idleUntil { visibleTexts(detail).contains("木友7：第7条：价格还能再谈吗？") })
        // Counts the comment lines by their "木友" prefix.
        assertEquals(7, visibleTexts(detail).count { it.startsWith("木友") })
        assertFalse(visibleTexts(detail).contains("查看更多评论"))
    }
}
