/*
 * Shows a member's details: start passes a MemberListBean as the "bean" extra, and onCreate fills
 * the header and hands the bean to a tabbed pager. The radio group and the pager keep each other
 * in step: checking a button moves the pager, and selecting a page checks the button at the same
 * index.
 */
package com.example.asus.jiangsu.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.widget.RadioButton
import image.ImageLoader
import base.BaseActivity
import com.example.asus.jiangsu.R
import com.example.asus.jiangsu.adapter.CircleDetailTabFragAdapter
import com.example.asus.jiangsu.response.MemberListBean
import kotlinx.android.synthetic.main.activity_circle_detail.*
import util.onClick

/**
 *@PackageName ：com.example.asus.jiangsu.activity
 *@Description : 农户圈详情
 */

class CircleDetailActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_circle_detail
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ivBack.onClick { finish() }
        // Throws if launched without a "bean" extra, so launch through start.
        var bean = intent.getSerializableExtra("bean") as MemberListBean
        tvProduct.text = bean.mainProduct
        tvName.text = bean.memberName
        ImageLoader.load(this, bean.heardImagePath, ivAvatar)
        vpDetail.adapter = CircleDetailTabFragAdapter(supportFragmentManager, bean)
        rgTab.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rb_0) {
                vpDetail.currentItem = 0
            } else if (checkedId == R.id.rb_1) {
                vpDetail.currentItem = 1
            } else if (checkedId == R.id.rb_2) {
                vpDetail.currentItem = 2
            }
        }
        // Keeps up to two pages on each side alive, so with pages 0 to 2 none is destroyed when
        // switching.
        vpDetail.offscreenPageLimit = 2

        vpDetail.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                checkButton(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Starts with the first tab checked to match page 0.
        checkButton(0)
    }


    /**
     * index is a child position in rgTab, so buttons must be its direct children in page order;
     * any other kind of child there makes the cast throw.
     */
    fun checkButton(index: Int) {
        (rgTab.getChildAt(index) as RadioButton).isChecked = true
    }
    companion object {

        fun start(context: Context, bean: MemberListBean) {
            context.startActivity(Intent(context, CircleDetailActivity::class.java).putExtra("bean", bean))
        }
    }

}
