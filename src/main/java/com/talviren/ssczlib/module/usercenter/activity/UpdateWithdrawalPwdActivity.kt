/*
 * Lets a user change a six-digit withdrawal password. The launcher picks this screen or
 * SheZhiMiMaActivity from UserSession.isUserEnabled, and initView wires a throttled button. Only
 * when validateInput returns an empty message does changePassword send the three fields to
 * UserApi. On success it shows a toast and leaves the screen, and the request is bound to DESTROY
 * so a destroyed activity gets no callback.
 */
package com.talviren.ssczlib.module.usercenter.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.jakewharton.rxbinding2.view.RxView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.toast
import com.talviren.commonlib.utils.StringUtils
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.UserApi
import com.talviren.ssczlib.module.tikuan.activity.SheZhiMiMaActivity
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver
import com.talviren.ssczlib.session.UserSession

import kotlinx.android.synthetic.main.s_activity_update_withdrawal_pwd.*

import java.util.concurrent.TimeUnit

class UpdateWithdrawalPwdActivity : BaseActivity() {

    companion object Launcher {
        fun start(context: Context) {
            // Users for whom isUserEnabled is false are sent to SheZhiMiMaActivity instead, so
            // this screen is only opened when the flag is true.
            if (UserSession.isUserEnabled) {
                context.startActivity(Intent(context, UpdateWithdrawalPwdActivity::class.java))
            } else {
                context.startActivity(Intent(context, SheZhiMiMaActivity::class.java))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.s_activity_update_withdrawal_pwd)
        initView()
    }

    private fun initView() {
        tvUserName.text = UserSession.username

        // 点击修改按钮
        RxView.clicks(btnAction)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    // throttleFirst lets one tap through and drops further taps for 2 seconds, so
                    // a quick double tap cannot send two requests. Validation yields the first
                    // error message, or an empty string when every check passes.
                    val errorMsg = validateInput()
                    if (StringUtils.isNotEmpty(errorMsg)) { // 有错误信息
                        toast(errorMsg)
                    } else {
                        changePassword()
                    }
                }
    }

    /**
     * 修改提款密码
     */
    private fun changePassword() {
        // The fields are read again here, after validation, and sent as old, new and repeated
        // password together with the fixed type argument 2.
        ApiClient.createService(UserApi::class.java)
                .changePasswordWithType(
                        etWithdrawalPwdOld.text.toString(),
                        etWithdrawalPwd.text.toString(),
                        etWithdrawalPwdRep.text.toString(),
                        2
                )
                .compose(RxTransformers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : LoadingObserver<Any>() {
                    override fun onSuccess(data: Any) {
                        toast("修改成功")
                        onBackPressed()
                    }
                })
    }

    /**
     * 验证用户的输入
     */
    private fun validateInput(): String {
        // Checks run in this order and stop at the first failure. For old 123456, new 123456 and
        // repeat 123456, the length and match checks pass and the same-as-old check fails. Lengths
        // must be exactly 6, so 5 or 7 characters both fail.
        if (etWithdrawalPwdOld.text.toString().length != 6) {
            return "请输入6位旧密码"
        }
        if (etWithdrawalPwd.text.toString().length != 6) {
            return "请输入6位新密码"
        }
        if (etWithdrawalPwd.text.toString() != etWithdrawalPwdRep.text.toString()) {
            return "两次密码输入不一致"
        }
        if (etWithdrawalPwdOld.text.toString() == etWithdrawalPwd.text.toString()) {
            return "旧密码不能和新密码相同"
        }
        return ""
    }
}
