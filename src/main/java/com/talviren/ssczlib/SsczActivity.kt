/*
 * Hosts a bottom radio-button tab bar that swaps fragments in one container. The group listener
 * scans every button and recolours it. For the checked one it either shows a fragment or, for the
 * third and the last tab, redirects elsewhere. In the last tab's case this happens only when no
 * session exists. After a redirect it re-checks tab 0 after 100 ms. showFragment reuses fragments
 * found by tag and hides the one held in currentFragment. Messages load at creation and after
 * result code 1000, but only when logged in.
 */
package com.talviren.ssczlib

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.widget.RadioButton
import com.talviren.commonlib.util.getColorCompat
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.ssczlib.module.game.data.MessageDialog
import com.talviren.ssczlib.module.game.fragments.GameFragment
import com.talviren.ssczlib.module.game.fragments.ServiceFragment
import com.talviren.ssczlib.module.game.fragments.UserCenterFragment
import com.talviren.ssczlib.module.homepage.activity.CustomerServiceActivity
import com.talviren.ssczlib.module.homepage.fragment.LotteryHistoryFragment
import com.talviren.ssczlib.module.usercenter.activity.LoginActivity
import com.talviren.ssczlib.session.UserSession
import kotlinx.android.synthetic.main.s_activity_sscz.*

class SsczActivity : AppCompatActivity() {

    // Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
    // the first press always show it.
    private var lastBackPressTime = 0L
    // Must be updated on every switch, because showFragment hides only this fragment before
    // showing the next.
    private var currentFragment: Fragment? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.s_activity_sscz)

        // The listener ignores its arguments and rescans all children, so every child must be a
        // RadioButton or the cast throws.
        radioGroup.setOnCheckedChangeListener { _, _ ->
            for (i in 0 until radioGroup.childCount) {
                val rb = radioGroup.getChildAt(i) as RadioButton
                if (rb.isChecked) {
                    if (i == radioGroup.childCount - 1) {
                        // 最后一个标签需要登录，未登录时跳转登录页并切回第一个标签
                        if (UserSession.isLoggedIn()) {
                            showFragment(i)
                        } else {
                            LoginActivity.start(this)
                            // Posting the switch back lets the current change dispatch finish
                            // first; checkTab(0) re-enters this listener, which then shows
                            // fragment 0.
                            radioGroup.postDelayed({ checkTab(0) }, 100)
                        }
                    } else if (i == 2) {
                        // 第三个标签打开客服页面并切回第一个标签
                        CustomerServiceActivity.start(this)
                        radioGroup.postDelayed({ checkTab(0) }, 100)
                    } else {
                        showFragment(i)
                    }
                    rb.setTextColor(getColorCompat(R.color.t_colorPrimary))
                } else {
                    rb.setTextColor(getColorCompat(R.color.textPrimary))
                }
            }
        }
        checkTab(0)

        if (UserSession.isLoggedIn()) {
            MessageDialog(this).loadMessages()
        }
    }

    // Only checks the button; the group listener does the real switch, and the index must be below
    // childCount.
    fun checkTab(i: Int) {
        (radioGroup.getChildAt(i) as RadioButton).isChecked = true
    }

    private fun showFragment(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // The index string is the tag, so a later call with 1 finds the same
        // LotteryHistoryFragment instead of adding a second one.
        val tag = index.toString()
        var target = supportFragmentManager.findFragmentByTag(tag)
        if (target == null) {
            target = when (index) {
                0 -> GameFragment()
                1 -> LotteryHistoryFragment()
                2 -> ServiceFragment()
                else -> UserCenterFragment()
            }
            transaction.add(R.id.frameLayout, target, tag)
        }
        currentFragment?.let { transaction.hide(it) }
        transaction.show(target)
        currentFragment = target
        // Lets a switch made after state is saved, such as one posted from the listener, run
        // without throwing, though it may not survive restore.
        transaction.commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        val now = System.currentTimeMillis()
        // Example: a press at 10000 ms shows the toast; one at 11200 exits; one at 11600 instead
        // shows the toast again and resets the time.
        if (now - lastBackPressTime > 1500) {
            ToastUtils.showShort("再按一次退出！")
            lastBackPressTime = now
        } else {
            super.onBackPressed()
            System.exit(0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; only the request code and an active session gate the message
        // reload.
        if (requestCode == 1000 && UserSession.isLoggedIn()) {
            MessageDialog(this).loadMessages()
        }
    }


}
