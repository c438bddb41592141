/*
 * Supplies the three pages of a member's circle detail screen, all built from the one
 * MemberListBean passed in.
 */
package com.example.asus.jiangsu.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.example.asus.jiangsu.fragment.CircleTab0Fragment
import com.example.asus.jiangsu.fragment.CircleTab1Fragment
import com.example.asus.jiangsu.fragment.CircleTab2Fragment
import com.example.asus.jiangsu.response.MemberListBean

class CircleDetailTabFragAdapter(fm: FragmentManager, val bean: MemberListBean) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // Pages 0 and 1 get the member id. Every other position gets the company profile text, and
        // getCount limits that to page 2.
        return when (position) {
            0 ->CircleTab0Fragment.newInstance(bean.memberId)
            1 -> CircleTab1Fragment.newInstance(bean.memberId)
            else -> CircleTab2Fragment.newInstance(bean.companyProfile)
        }
    }
    /**
     * Must stay in step with the branches in getItem.
     */
    override fun getCount(): Int {
        return 3
    }
}
