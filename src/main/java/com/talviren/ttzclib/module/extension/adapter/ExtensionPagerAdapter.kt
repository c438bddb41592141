/*
 * Supplies the four extension pages to a FragmentPagerAdapter and creates a new fragment whenever
 * the pager asks for a position that has none.
 */
package com.talviren.ttzclib.module.extension.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.talviren.commonlib.base.BaseFragment
import com.talviren.ttzclib.module.extension.fragment.CommissionRecordFragment
import com.talviren.ttzclib.module.extension.fragment.ExtensionMessageFragment
import com.talviren.ttzclib.module.extension.fragment.MemberListFragment
import com.talviren.ttzclib.module.extension.fragment.MembersBettingFragment

/**代理管理Fragment数量*/
class ExtensionPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment? {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, so each
        // call builds a fresh instance.
        return createFragment(position)
    }

    override fun getCount(): Int {
        return 4
    }

    fun createFragment(position: Int): BaseFragment {
        return when (position) {
            0 -> ExtensionMessageFragment()
            1 -> MemberListFragment()
            2 -> MembersBettingFragment()
            else -> CommissionRecordFragment()
        }
    }

}
