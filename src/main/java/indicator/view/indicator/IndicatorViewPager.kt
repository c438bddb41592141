/*
 * Keeps a row of tab views and a ViewPager in step. setAdapter builds one tab per page, a tab
 * click moves the pager, and a page change marks the matching tab selected.
 * IndicatorFragmentPagerAdapter wraps a FragmentPagerAdapter, so one subclass supplies the count,
 * the tab views and the fragments.
 */
package indicator.view.indicator

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup

/**
 * A tab strip over a ViewPager: a tab click shows its page, and a page change selects its tab.
 */
class IndicatorViewPager(private val indicator: ViewGroup, private val viewPager: ViewPager) {

    fun setAdapter(adapter: IndicatorFragmentPagerAdapter) {
        viewPager.adapter = adapter.pagerAdapter
        // Clearing first keeps the number of tabs equal to the number of pages when setAdapter is
        // called again.
        indicator.removeAllViews()
        for (i in 0 until adapter.getCount()) {
            val tab = adapter.getViewForTab(i, null, indicator)
            tab.setOnClickListener { viewPager.currentItem = i }
            indicator.addView(tab)
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(position)
            }
        })
        // Marks the starting page's tab, because no page-change event fires for the page already
        // shown.
        select(viewPager.currentItem)
    }

    private fun select(position: Int) {
        for (i in 0 until indicator.childCount) {
            // Exactly one tab ends up selected when position is in range, and none otherwise.
            indicator.getChildAt(i).isSelected = i == position
        }
    }

    abstract class IndicatorFragmentPagerAdapter(fragmentManager: FragmentManager) {
        val pagerAdapter = object : FragmentPagerAdapter(fragmentManager) {
            override fun getItem(position: Int): Fragment = getFragmentForPage(position)

            // Qualified so that it calls the outer adapter's getCount; the inner adapter's own
            // getCount would call itself.
            override fun getCount(): Int = this@IndicatorFragmentPagerAdapter.getCount()
        }

        abstract fun getCount(): Int

        abstract fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View

        abstract fun getFragmentForPage(position: Int): Fragment
    }
}
