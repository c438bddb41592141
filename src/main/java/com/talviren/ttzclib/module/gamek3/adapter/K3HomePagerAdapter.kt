package com.talviren.ttzclib.module.gamek3.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.ArrayMap
import android.view.ViewGroup
import com.talviren.commonlib.util.logError
import com.talviren.ttzclib.entity.gamek3.K3HomeResponce
import com.talviren.ttzclib.module.gamek3.callback.PlayCallback
import com.talviren.ttzclib.module.gamek3.home.BaseHomeFragment
import com.talviren.ttzclib.module.gamek3.home.HomeTabOneFragment
import com.talviren.ttzclib.module.gamek3.home.HomeTabThreeFragment
import com.talviren.ttzclib.module.gamek3.home.HomeTabTwoFragment

/**
 * K3首页pager数据适配器
 */
class K3HomePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * Filled by instantiateItem, so dispatchData also reaches the pages the pager restored after recreation.
     */
    private val fragments = ArrayMap<Int, BaseHomeFragment>()

    var listener: PlayCallback? = null

    val pageHeights = ArrayMap<Int, Int>()

    override fun getItem(position: Int): Fragment {
        logError("================getItem == $position")
        // Any position past 1 gets tab three. getCount limits positions to 0..2.
        return when (position) {
            0 -> HomeTabOneFragment()
            1 -> HomeTabTwoFragment()
            else -> HomeTabThreeFragment()
        }
    }

    // After recreation the pager gets its pages back by tag, without getItem; each page is wired here.
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as BaseHomeFragment
        // listener is read when onHeightMeasured fires, so a listener set after the page is built still
        // receives it.
        fragment.callback = object : PlayCallback {
            override fun onHeightMeasured(height: Int) {
                listener?.onPageHeightMeasured(height, position)
                // Keeps the last measured height for each page.
                pageHeights[position] = height
            }
        }
        fragments[position] = fragment
        return fragment
    }

    override fun getCount(): Int {
        return 3
    }

    fun dispatchData(value: K3HomeResponce) {
        for(i in fragments) {
            i.value.refresh(value)
        }
    }
}
