/*
 * Builds the news page: it joins the indicator bar llIndicator with the ViewPager vpInfo and gives
 * them InfoTabindicatorAdapter, built on the child fragment manager.
 */
package com.example.asus.jiangsu.fragment

import android.os.Bundle
import android.view.View
import base.BaseFragment
import com.example.asus.jiangsu.R
import com.example.asus.jiangsu.adapter.InfoTabindicatorAdapter
import indicator.view.indicator.IndicatorViewPager
import kotlinx.android.synthetic.main.jiangsu_fragment_info.view.*

/**
 * 资讯：五个栏目，点标签或滑动切换
 */
class InfoFragment : BaseFragment() {

    override fun layoutID(): Int {
        return R.layout.jiangsu_fragment_info
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        IndicatorViewPager(view.llIndicator, view.vpInfo).setAdapter(InfoTabindicatorAdapter(childFragmentManager, view.context))
    }
}
