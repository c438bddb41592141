package com.example.asus.jiangsu

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.RadioButton
import com.example.asus.jiangsu.activity.CircleDetailActivity
import com.example.asus.jiangsu.activity.InfoDetailActivity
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
import standin.StandInServer
import standin.idleUntil
import standin.visibleTexts

@RunWith(RobolectricTestRunner::class)
class TabsTest {

    @Before
    fun setUp() {
        Preferences.serverUrl = StandInServer.start()
    }

    /** The view of the pager's page [index] (FragmentPagerAdapter tags its pages), if it is there. */
    private fun page(pager: ViewPager, index: Int): View? {
        // FragmentPagerAdapter tags each page fragment with the pager's id and the page position.
        val tag = "android:switcher:${pager.id}:$index"
        // Searches depth first, because the pager can sit inside a fragment whose child manager
        // holds the pages.
        fun find(fm: FragmentManager): Fragment? = fm.findFragmentByTag(tag) ?: fm.fragments.mapNotNull { find(it.childFragmentManager) }.firstOrNull()
        return find((pager.context as FragmentActivity).supportFragmentManager)?.view
    }

    /**
     * Empty while the page is not created yet, so idleUntil keeps polling instead of failing.
     */
    private fun pageTexts(pager: ViewPager, index: Int) = page(pager, index)?.let { visibleTexts(it) }.orEmpty()

    @Test
    fun infoTabListsNewsByTypeAndOpensTheArticle() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.rbInfo).performClick()
        val pager = activity.findViewById<ViewPager>(R.id.vpInfo)
        assertTrue(idleUntil { pageTexts(pager, 0).contains("宿迁杨木板材出口量创新高") })
        assertTrue(visibleTexts(activity).containsAll(listOf("全部", "木材价格", "木业动态", "木业头条", "木材专题")))
        // This text must not be visible once the info tab is shown.
        assertFalse(visibleTexts(activity).contains("供求信息"))

        findText(activity.window.decorView, "木业头条")!!.performClick()
        // Clicking the category tab moves the pager to page 3, which then loads its own list.
        assertTrue(idleUntil { pageTexts(pager, 3).isNotEmpty() })
        assertEquals(3, pager.currentItem)
        // Page 3 holds a single article: its title and its source-and-time line.
        assertEquals(listOf("宿迁杨木板材出口量创新高", "宿迁日报   02-26  02:00"), pageTexts(pager, 3))

        clickRow(page(pager, 3)!!, "宿迁杨木板材出口量创新高")
        val intent = shadowOf(activity).nextStartedActivity
        val detail = Robolectric.buildActivity(InfoDetailActivity::class.java, intent).setup().get()
        assertTrue(idleUntil { visibleTexts(detail).contains("宿迁杨木板材出口量创新高") })
        assertTrue(visibleTexts(detail).containsAll(listOf("资讯详情", "评论 3")))
        // The article body is loaded into the WebView from a URL ending in the article's id.
        assertTrue(shadowOf(detail.findViewById<WebView>(R.id.wvInfo)).lastLoadedUrl.endsWith("/jiangsu/article/3"))
    }

    @Test
    fun circleTabListsAndMemberDetailPages() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.rbCircle).performClick()
        val pager = activity.findViewById<ViewPager>(R.id.vpCircle)
        assertTrue(idleUntil { pageTexts(pager, 0).contains("工厂扩建完成，杨木多层板产能翻番") })
        val grids = (page(pager, 0)!! as RecyclerView).let { rv -> (0 until rv.childCount).map {
            rv.getChildAt(it).findViewById<RecyclerView>(R.id.imgRecyclerView).adapter!!.itemCount } }
        // The first post has three pictures and the second has none.
        assertEquals(listOf(3, 0), grids.take(2))

        // Selecting a TabLayout tab must also move the pager.
        activity.findViewById<TabLayout>(R.id.tlCircle).getTabAt(2)!!.select()
        assertTrue(idleUntil { pageTexts(pager, 2).contains("暂无主营产品") })
        assertEquals(2, pager.currentItem)
        clickRow(page(pager, 2)!!, "张建国")
        val detail = Robolectric.buildActivity(CircleDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val detailPager = detail.findViewById<ViewPager>(R.id.vpDetail)
        assertTrue(idleUntil { pageTexts(detailPager, 0).contains("感谢各位木友的支持！") })
        assertTrue(visibleTexts(detail).containsAll(listOf("张建国", "进口松木、原木板材", "动态", "供求", "企业简介")))
        // The detail's first page must not show this post from the circle list.
        assertFalse(pageTexts(detailPager, 0).contains("工厂扩建完成，杨木多层板产能翻番"))

        detail.findViewById<View>(R.id.rb_1).performClick()
        assertEquals(1, detailPager.currentItem)
        assertTrue(idleUntil { pageTexts(detailPager, 1).containsAll(listOf("出售新西兰辐射松原木", "求购美国红橡木板材")) })
        // Setting the pager directly must check the matching radio button, the reverse of the rb_1
        // click above.
        detailPager.currentItem = 2
        assertTrue(detail.findViewById<RadioButton>(R.id.rb_2).isChecked)
        assertTrue(idleUntil { pageTexts(detailPager, 2).any { it.startsWith("苏州建国木业有限公司") } })
    }
}
