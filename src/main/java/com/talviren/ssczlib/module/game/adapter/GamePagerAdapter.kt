package com.talviren.ssczlib.module.game.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup
import com.talviren.ssczlib.entity.HomeRankResponse
import com.talviren.ssczlib.module.game.fragments.RankFragment

class GamePagerAdapter(fm: FragmentManager, private val pageLists: List<ArrayList<HomeRankResponse.RanksBean>>) : FragmentPagerAdapter(fm) {
    private val fragmentCache = SparseArray<Fragment>()

    override fun getItem(position: Int): Fragment {
        // Cache key and list index both wrap by pageLists.size. With 3 pages, positions 0, 3 and 6
        // share one fragment. An empty pageLists throws on the modulo.
        var fragment = fragmentCache.get(position % pageLists.size)
        if (fragment == null) {
            fragment = RankFragment.newInstance(pageLists[position % pageLists.size])
            fragmentCache.put(position % pageLists.size, fragment)
        }
        return fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Passes the wrapped index, so fragment tags repeat and an existing fragment is reattached
        // instead of a new one being created for each position.
        return super.instantiateItem(container, position % pageLists.size)
    }

    /**
     * A huge count lets the pager swipe endlessly. Every position maps back to a real page through
     * the modulo. With fewer than three pages the pager's kept neighbours would share a fragment, so
     * those pages are not repeated.
     */
    override fun getCount(): Int = if (pageLists.size < 3) pageLists.size else Int.MAX_VALUE
}
