/*
 * Sets up the circle page. The ViewPager's pages come from CircleTabFragAdapter on the child
 * fragment manager, and two listeners link pager and TabLayout both ways: swiping selects the tab
 * and choosing a tab moves the pager.
 */
package com.example.asus.jiangsu.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View
import base.BaseFragment
import com.example.asus.jiangsu.R
import com.example.asus.jiangsu.adapter.CircleTabFragAdapter
import kotlinx.android.synthetic.main.jiangsu_fragment_circle.view.*

/**
 * 木友圈：最新动态、供求、木友，点标签或滑动切换
 */
class CircleFragment : BaseFragment() {

    override fun layoutID(): Int {
        return R.layout.jiangsu_fragment_circle
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.vpCircle.adapter = CircleTabFragAdapter(childFragmentManager)
        view.vpCircle.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(view.tlCircle))
        view.tlCircle.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(view.vpCircle))
    }
}
