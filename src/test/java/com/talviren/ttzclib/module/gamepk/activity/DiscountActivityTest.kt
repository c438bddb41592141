/*
 * Opens DiscountActivity on the served promotion list and follows two rows into
 * DiscountDetailActivity. The first row carries a page URL that the WebView loads. The second
 * carries HTML that goes through loadDataWithBaseURL.
 */
package com.talviren.ttzclib.module.gamepk.activity

import android.webkit.WebView
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.idleUntil
import standin.visibleTexts

@RunWith(RobolectricTestRunner::class)
class DiscountActivityTest {

    @Test
    fun aPromotionOpensItsDetailPageOrText() {
        startStandIn()
        val activity = Robolectric.buildActivity(DiscountActivity::class.java).setup().get()
        val list = activity.findViewById<CustomRefreshView>(R.id.crvContent).recyclerView
        // The result is not asserted; if the rows never appear, the text check below fails
        // instead.
        idleUntil { list.childCount == 3 }
        assertTrue(visibleTexts(activity).containsAll(listOf("新人首充送彩金", "活动时间 : 长期有效", "连续签到7天送8元")))

        list.getChildAt(0).performClick()
        // The started intent is passed to a new controller, so the detail activity gets the row's
        // extras.
        val page = Robolectric.buildActivity(DiscountDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("${StandInServer.url}discount/1", shadowOf(page.findViewById<WebView>(R.id.wvDiscountDetail)).lastLoadedUrl)

        list.getChildAt(1).performClick()
        val text = Robolectric.buildActivity(DiscountDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // lastLoadDataWithBaseURL.data holds the HTML string passed to the WebView.
        assertEquals("<p>连续签到7天即送8元彩金。</p>", shadowOf(text.findViewById<WebView>(R.id.wvDiscountDetail)).lastLoadDataWithBaseURL.data)
    }
}
