/*
 * Pages three CircleTabFragment instances, each given its own position so the fragment decides
 * what to show.
 */
package com.example.asus.jiangsu.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.example.asus.jiangsu.fragment.CircleTabFragment

class CircleTabFragAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return CircleTabFragment.newInstance(position)
    }

    /**
     * getItem therefore only receives positions 0 to 2.
     */
    override fun getCount(): Int {
        return 3
    }
}
