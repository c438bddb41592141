/*
 * Shows the logged-in user's name and available balance, and links each menu item to its account
 * screen. All reads from UserSession and all click bindings happen in onResume. Returning from a
 * recharge, withdrawal or password screen therefore refreshes the shown balance, name and
 * withdrawal-password label. Logging out clears the session through UserSession and asks the host
 * SsczActivity to select tab 0.
 */
package com.talviren.ssczlib.module.game.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.util.setOnClick
import com.talviren.commonlib.utils.StringUtils
import com.talviren.ssczlib.R
import com.talviren.ssczlib.SsczActivity
import com.talviren.ssczlib.module.chongzhi.activity.ChongZhiActivity
import com.talviren.ssczlib.module.tikuan.activity.TiKuanActivity
import com.talviren.ssczlib.module.usercenter.activity.BettingRecordActivity
import com.talviren.ssczlib.module.usercenter.activity.GameRulesActivity
import com.talviren.ssczlib.module.usercenter.activity.ReappearanceRecordActivity
import com.talviren.ssczlib.module.usercenter.activity.RechargeRecordActivity
import com.talviren.ssczlib.module.usercenter.activity.UpdatePwdActivity
import com.talviren.ssczlib.module.usercenter.activity.UpdateWithdrawalPwdActivity
import com.talviren.ssczlib.module.usercenter.activity.UserMessageActivity
import com.talviren.ssczlib.module.usercenter.activity.WithdrawalRecordActivity
import com.talviren.ssczlib.session.UserSession

class UserCenterFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent, so the layout root's layout params are not applied.
        return inflater.inflate(R.layout.s_fragment_usercenter_main, null)
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        // Views are looked up and listeners attached again on every resume, since onResume runs
        // each time the fragment returns to the foreground.
        super.onResume()
        requireView().findViewById<TextView>(R.id.tvUserName).text = UserSession.getUsername()
        // The balance is formatted by StringUtils.formatMoney and wrapped in an available-balance
        // label ending in 元.
        requireView().findViewById<TextView>(R.id.tvBalance).text = "可用余额：" + StringUtils.formatMoney(UserSession.getBalance()) + "元"
        requireView().findViewById<TextView>(R.id.logoutView).setOnClick {
            // The session is cleared before the tab switch; the cast below assumes the fragment is
            // hosted by SsczActivity.
            UserSession.logout()
            (activity as SsczActivity).checkTab(0)
        }
        // Each navigation click goes through context?.let, so a click that arrives while the
        // fragment has no context starts nothing.
        requireView().findViewById<FrameLayout>(R.id.recharge).setOnClick { context?.let { c -> c.startActivity(Intent(c, ChongZhiActivity::class.java)) } }
        requireView().findViewById<FrameLayout>(R.id.drawMoney).setOnClick {
            context?.let { c -> c.startActivity(Intent(c, TiKuanActivity::class.java)) }
        }
        requireView().findViewById<TextView>(R.id.userMessage).setOnClick {
            context?.let { c -> UserMessageActivity.start(c) }
        }
        requireView().findViewById<TextView>(R.id.bettingRecord).setOnClick {
            context?.let { c -> BettingRecordActivity.start(c) }
        }
        requireView().findViewById<TextView>(R.id.rechargeRecord).setOnClick {
            context?.let { c -> RechargeRecordActivity.start(c) }
        }
        requireView().findViewById<TextView>(R.id.withdrawalRecord).setOnClick {
            context?.let { c -> WithdrawalRecordActivity.start(c) }
        }
        requireView().findViewById<TextView>(R.id.reappearanceRecord).setOnClick {
            context?.let { c -> ReappearanceRecordActivity.start(c) }
        }
        requireView().findViewById<TextView>(R.id.gameRules).setOnClick {
            context?.let { c -> GameRulesActivity.start(c) }
        }

        requireView().findViewById<TextView>(R.id.updatePwd).setOnClick {
            context?.let { c -> UpdatePwdActivity.start(c) }
        }
        // The label follows UserSession.isUserEnabled(): true shows the change-withdrawal-password
        // text and false shows the set-withdrawal-password text. Both open
        // UpdateWithdrawalPwdActivity.
        requireView().findViewById<TextView>(R.id.updateWithdrawalPwd).text =
            if (UserSession.isUserEnabled()) "提款密码修改" else "设置提款密码"
        requireView().findViewById<TextView>(R.id.updateWithdrawalPwd).setOnClick {
            context?.let { c -> UpdateWithdrawalPwdActivity.start(c) }
        }
    }

    /**
     * Only calls through to BaseFragment; no views or listeners are released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
