/*
 * Drives the news screen's tab indicator and its pager. It provides five fixed tab titles, one
 * TextView per tab sized to its text, and one NewsTabFragment per page. getCount ties both the
 * tabs and the pages to the tabs list, so adding a title also adds a page. Fragments are cached by
 * position and reused for as long as this adapter lives.
 */
package com.example.asus.jiangsu.adapter

import android.content.Context
import android.graphics.Rect
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import base.BaseFragment
import com.example.asus.jiangsu.R
import com.example.asus.jiangsu.fragment.NewsTabFragment
import helper.CommonHelper
import indicator.view.indicator.IndicatorViewPager

class InfoTabindicatorAdapter(fragmentManager: FragmentManager,private val context:Context) : IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {
    /**
     * A title's index is also its page position, and the fragment receives that position as a
     * string.
     */
    val tabs = arrayListOf("全部","木材价格","木业动态","木业头条","木材专题")
    /**
     * Keyed by page position. A fragment is created on first request and returned from here
     * afterwards.
     */
    var frags = SparseArray<BaseFragment>()

    override fun getCount(): Int {
       return tabs.size
    }

    override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View {
        // Reuses the indicator's old tab view when one is passed in. Otherwise it inflates
        // tab_main, which must have a TextView as its root.
        val view = (convertView ?: LayoutInflater.from(context).inflate(R.layout.tab_main, container, false)) as TextView
        view.text=tabs[position]
        view.gravity = Gravity.CENTER
        val textWidth = getTextWidth(view)
        // The width is 1.4 times the measured text plus 10dp. For example, 40px of text at density
        // 2 gives 40*1.4+20 = 76px.
        view.width=(textWidth*1.4+CommonHelper.dip2px(context.applicationContext,10f)).toInt()
        return view
    }

    override fun getFragmentForPage(position: Int): Fragment {
        var fragment= frags.get(position)
        // SparseArray.get returns null for a missing key, which is what triggers creation.
        if (fragment==null){
            // The page position goes in as a string, so page 2 gets "2".
            fragment= NewsTabFragment.newInstance(position.toString())
            frags.put(position,fragment)
        }
        return fragment
    }
    /**
     *  计算文字宽度
     */
     private fun getTextWidth(textView: TextView?): Int {
        if (textView == null) {
            return 0
        }
        val bounds = Rect()
        val text = textView.text.toString()
        textView.paint.getTextBounds(text, 0, text.length, bounds)
        // left plus width equals bounds.right, the distance from the drawing origin to the text's
        // right edge.
        return bounds.left + bounds.width()
    }
}
