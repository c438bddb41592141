package com.example.asus.jiangsu

import android.os.Bundle
import base.BaseActivity
import com.example.asus.jiangsu.fragment.CircleFragment
import com.example.asus.jiangsu.fragment.HomeFragment
import com.example.asus.jiangsu.fragment.InfoFragment
import kotlinx.android.synthetic.main.jiangsu_activity_main.*

/**
 * 主页：首页、资讯、木友圈三个标签，双击返回键退出
 */
class MainActivity : BaseActivity() {

    override fun layoutId(): Int {
        return R.layout.jiangsu_activity_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        doubleBack = true
        // The tab index is the checked button's position among rgMain's children, so their order
        // must stay 0 home, 1 info, 2 circle.
        rgMain.setOnCheckedChangeListener { group, checkedId -> showTab(group.indexOfChild(group.findViewById(checkedId))) }
        // Checking the first button fires the listener, which shows the home tab.
        rbHome.isChecked = true
    }

    /**
     * A tab's fragment is added (tagged by its index) the first time it is chosen, and only hidden
     * when another is; the tag finds it again after the activity is recreated.
     */
    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        for (i in 0..2) {
            val fragment = supportFragmentManager.findFragmentByTag("tab$i")
            if (i != index) {
                if (fragment != null) transaction.hide(fragment)
            } else if (fragment != null) {
                transaction.show(fragment)
            } else {
                transaction.add(R.id.flMain, when (i) { 0 -> HomeFragment(); 1 -> InfoFragment(); else -> CircleFragment() }, "tab$i")
            }
        }
        // Runs at once and allows state loss, so a switch after the state is saved does not throw.
        transaction.commitNowAllowingStateLoss()
    }
}
