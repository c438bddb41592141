/*
 * Changes the login password. The button runs validateInput and either toasts the returned message
 * or calls UserApi.changePassword with the old, new and repeated passwords. On success it toasts
 * and goes back.
 */
package com.talviren.ssczlib.module.usercenter.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.setOnClick
import com.talviren.commonlib.util.toast
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.UserApi
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver
import com.talviren.ssczlib.session.UserSession
import kotlinx.android.synthetic.main.s_activity_update_pwd.*

/**
 * 修改登录密码
 */
class UpdatePwdActivity : BaseActivity() {

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, UpdatePwdActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.s_activity_update_pwd)
        tvUserName.text = UserSession.username
        btnAction.setOnClick {
            val errorMsg = validateInput()
            // A non-empty message means a check failed.
            if (errorMsg.isNotEmpty()) toast(errorMsg) else changePassword()
        }
    }

    private fun changePassword() {
        ApiClient.createService(UserApi::class.java)
                .changePassword(etPwdOld.text.toString(), etPwd.text.toString(), etPwdRep.text.toString(), 1)
                .compose(RxTransformers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : LoadingObserver<Any>(this) {
                    override fun onSuccess(data: Any) {
                        toast("修改成功")
                        onBackPressed()
                    }
                })
    }

    // Returns the first failing check's message, or an empty string when all pass; for example,
    // old "abc", new "abc123" and repeat "abc124" fail the match check before the sameness check
    // is reached.
    private fun validateInput(): String {
        if (etPwdOld.text.isEmpty()) return "请输入旧密码"
        // Only the length is checked (at least 6 characters), not the content.
        if (etPwd.text.length < 6) return "请输入至少6位新密码"
        if (etPwd.text.toString() != etPwdRep.text.toString()) return "两次密码输入不一致"
        // Runs only after the repeat matches, so sameness is judged on the confirmed new password.
        if (etPwdOld.text.toString() == etPwd.text.toString()) return "旧密码不能和新密码相同"
        return ""
    }
}
