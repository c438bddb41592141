/*
 * Follows a promotion from the DiscountActivity list into DiscountDetailActivity. The list
 * activity is built from the intent start() produced and waits for the promotion titles and times.
 * A click on the second row must start the detail with id 2. The detail then shows the title and
 * time, with an HTML body loaded through loadDataWithBaseURL.
 */
package com.talviren.ssczlib.module.homepage.activity

import android.webkit.WebView
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ssczlib.R
import com.talviren.ssczlib.host
import com.talviren.ssczlib.startSscz
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.idleUntil
import standin.visibleTexts

@RunWith(RobolectricTestRunner::class)
class DiscountActivityTest {

    @Test
    fun aPromotionOpensItsDetail() {
        startSscz()
        val host = host()
        DiscountActivity.start(host)
        val list = Robolectric.buildActivity(DiscountActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertTrue(idleUntil { visibleTexts(list).contains("每日反水") })
        assertTrue(visibleTexts(list).containsAll(listOf("首充送 20%", "活动时间 : 每日 03:00 发放", "投注即返 0.5%")))

        val rows = list.findViewById<CustomRefreshView>(R.id.crvContent).recyclerView
        // Row 1 is the second promotion, 每日反水, whose id is 2.
        rows.getChildAt(1).performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(2, intent.getIntExtra("id", 0))
        val detail = Robolectric.buildActivity(DiscountDetailActivity::class.java, intent).setup().get()
        assertTrue(idleUntil { visibleTexts(detail).contains("每日反水") })
        assertTrue(visibleTexts(detail).contains("每日 03:00 发放"))
        // The body is loaded as data with a base URL, not by address, so the shadow's
        // lastLoadDataWithBaseURL holds the HTML.
        val html = shadowOf(detail.findViewById<WebView>(R.id.wbContent)).lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("<p>投注即返 0.5%</p>"))
    }
}
