/*
 * One screen both logs in and registers, switched by a radio group that shows the repeat-password
 * and referrer fields only for registration. A captcha is loaded on start and whenever its image
 * is tapped, and its id is stored in codeId. submit checks the fields in order, then sends login
 * or register through send with the current codeId. A successful reply saves the user and closes
 * with RESULT_OK. A server error clears the code field and loads a new captcha.
 */
package com.talviren.ttzclib.module.usercenter.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.showToast
import com.talviren.commonlib.util.setOnClick
import com.talviren.commonlib.utils.Preferences
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.UserApi
import com.talviren.ttzclib.entity.account.UserInfo
import com.talviren.ttzclib.entity.account.VerificationCodeResp
import com.talviren.ttzclib.entity.http.HttpRootResult
import com.talviren.ttzclib.module.account.AccountManager
import com.talviren.ttzclib.network.HttpObserver
import com.talviren.ttzclib.network.RetrofitClient
import io.reactivex.Observable
import kotlinx.android.synthetic.main.t_activity_login.*

/**
 * 登录/注册
 */
class LoginActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            // HttpObserver starts it with the application context.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** The caller gets RESULT_OK after a login or registration. */
        fun start(activity: Activity, requestCode: Int) {
            // The started activity sets RESULT_OK only on success. Back or any other close returns
            // without it.
            activity.startActivityForResult(Intent(activity, LoginActivity::class.java), requestCode)
        }
    }

    private val api = RetrofitClient.create(UserApi::class.java)
    // The captcha shown; its id goes back with the code.
    private var codeId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.t_activity_login)
        // The referrer field is prefilled from Preferences. It is sent only when registering.
        etReferrer.setText(Preferences.referrer)
        rgMode.setOnCheckedChangeListener { _, checkedId -> showMode(checkedId == R.id.rbRegister) }
        ivCode.setOnClick { loadCode() }
        btnSubmit.setOnClick { submit() }
        // The captcha is requested at start, so codeId is normally set before the first submit.
        // Until the reply arrives, codeId is an empty string.
        loadCode()
    }

    private fun showMode(register: Boolean) {
        val visibility = if (register) View.VISIBLE else View.GONE
        etRePassword.visibility = visibility
        etReferrer.visibility = visibility
        btnSubmit.text = if (register) "注册" else "登录"
    }

    private fun loadCode() {
        api.getVerificationCode()
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : HttpObserver<VerificationCodeResp>() {
                override fun onSuccess(data: VerificationCodeResp) {
                    // The id is stored together with its image, so the id that is sent always
                    // belongs to the captcha on screen.
                    codeId = data.id
                    // img is Base64 image bytes. If decodeByteArray cannot read them, it returns
                    // null and the image view is cleared.
                    val bytes = Base64.decode(data.img, Base64.DEFAULT)
                    ivCode.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
                }
            })
    }

    private fun submit() {
        val register = rgMode.checkedRadioButtonId == R.id.rbRegister
        val username = etUsername.text.toString().trim()
        val password = etPassword.text.toString()
        val rePassword = etRePassword.text.toString()
        val code = etCode.text.toString().trim()
        // The first empty field wins: it shows its toast, and nothing is sent. The password is not
        // trimmed, so spaces count. The repeat password is checked only in register mode.
        when {
            username.isEmpty() -> "请输入用户名".showToast()
            password.isEmpty() -> "请输入密码".showToast()
            register && rePassword.isEmpty() -> "请再次输入密码".showToast()
            code.isEmpty() -> "请输入验证码".showToast()
            // JPush (appKey, masterSecret, registerID) is not in the app: those fields go empty.
            register -> send(api.register(username, password, rePassword, code, codeId, "", "", "",
                etReferrer.text.toString().trim()))
            else -> send(api.login(username, password, code, codeId, "", "", ""))
        }
    }

    private fun send(request: Observable<HttpRootResult<UserInfo>>) {
        // Login and registration share this path, so both return a UserInfo and are handled the
        // same way.
        request.compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : HttpObserver<UserInfo>(this) {
                override fun onSuccess(data: UserInfo) {
                    // The user is saved before RESULT_OK is set and the screen closes.
                    AccountManager.saveUser(data)
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun showServerError(code: Int, msg: String) {
                    // The parent class handles the error first; then the used captcha is replaced.
                    super.showServerError(code, msg)
                    // A captcha is good for one try.
                    etCode.setText("")
                    loadCode()
                }
            })
    }
}
