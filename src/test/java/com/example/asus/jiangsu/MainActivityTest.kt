package com.example.asus.jiangsu

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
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
import org.robolectric.shadows.ShadowToast
import standin.JiangsuRoutes
import standin.StandInServer
import standin.idleUntil
import standin.visibleTexts

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() {
        Preferences.serverUrl = StandInServer.start()
        JiangsuRoutes.reset()
    }

    @Test
    fun homeShowsItsListsAndTwoBacksExit() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for this text before reading the rest of the screen.
        assertTrue(idleUntil { visibleTexts(activity).contains("暂无主营产品") })
        val texts = visibleTexts(activity)
        assertTrue(texts.containsAll(listOf("出售新西兰辐射松原木", "求购杨木多层板2000张", "江苏木业协会召开年度会议",
                "本周进口松木价格小幅上涨", "张建国", "进口松木、原木板材", "王芳")))
        assertTrue(texts.any { it.startsWith("江苏木业网   ") })
        val badges = activity.findViewById<RecyclerView>(R.id.rvDemand).let { rv ->
            (0..1).map { shadowOf((rv.getChildAt(it).findViewById<ImageView>(R.id.item_xs)).drawable).createdFromResId }
        }
        assertEquals(listOf(R.drawable.home_gq_xs, R.drawable.home_gq_cg), badges)

        // The first back press only shows a toast, and the activity finishes on the second.
        activity.onBackPressed()
        assertEquals("再按一次退出！", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
