/*
 * Sets a first-time withdrawal password. The button checks that the first entry is exactly 6
 * characters and that the repeat matches it, then sends both through BankCardApi.addPinCode. On
 * success the user is marked enabled in UserSession and the screen closes.
 */
package com.talviren.ssczlib.module.tikuan.activity

import android.os.Bundle
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.setOnClick
import com.talviren.commonlib.util.toast
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.BankCardApi
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver
import com.talviren.ssczlib.session.UserSession
import kotlinx.android.synthetic.main.s_activity_she_zhi_mi_ma.*

/**
 * 设置提款密码（首次）
 */
class SheZhiMiMaActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.s_activity_she_zhi_mi_ma)
        btnAction.setOnClick {
            val pwd = etWithdrawalPwd.text.toString()
            when {
                // Only the length is checked, so any 6 characters pass; this check runs before the
                // match check.
                pwd.length != 6 -> toast("请输入6位提款密码")
                pwd != etWithdrawalPwdRep.text.toString() -> toast("两次密码输入不一致")
                else -> addPinCode(pwd)
            }
        }
    }

    private fun addPinCode(pwd: String) {
        ApiClient.createService(BankCardApi::class.java)
                .addPinCode(pwd, etWithdrawalPwdRep.text.toString())
                .compose(RxTransformers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : LoadingObserver<Any>(this) {
                    override fun onSuccess(data: Any) {
                        // Set only once the server has accepted the password, before the toast and
                        // finish.
                        UserSession.setUserEnabled(true)
                        toast("设置成功")
                        finish()
                    }
                })
    }
}
