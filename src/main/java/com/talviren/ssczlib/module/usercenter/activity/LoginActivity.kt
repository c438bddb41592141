/*
 * Handles login and registration on one screen, both guarded by an image captcha. A captcha is
 * fetched on open, when its image is tapped, and after a submit that reports an error. Each fetch
 * stores picToken and shows the Base64 image; submit sends picToken back with the typed code.
 * switchMode flips isRegister, which sets the labels, the visibility of the repeat-password field,
 * and which UserApi call submit makes. A successful submit saves the user in UserSession and
 * returns RESULT_OK.
 */
package com.talviren.ssczlib.module.usercenter.activity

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
import com.talviren.commonlib.util.setOnClick
import com.talviren.commonlib.util.toast
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.UserApi
import com.talviren.ssczlib.entity.PicToken
import com.talviren.ssczlib.entity.UserInfo2
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver
import com.talviren.ssczlib.session.UserSession
import kotlinx.android.synthetic.main.s_activity_login.*

/**
 * 登录 / 注册（图形验证码）
 */
class LoginActivity : BaseActivity() {

    companion object Launcher {
        /**
         * From an Activity the result comes back with request code 1000 (SsczActivity then loads the messages).
         */
        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            if (context is Activity) {
                context.startActivityForResult(intent, 1000)
            } else {
                // A non-Activity context cannot receive a result, so the screen is started
                // plainly.
                context.startActivity(intent)
            }
        }
    }

    private val api = ApiClient.createService(UserApi::class.java)
    // Empty until the first captcha fetch succeeds; replaced on each fetch.
    private var picToken = ""
    private var isRegister = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.s_activity_login)
        // Prefilled with the phone saved in UserSession.
        etUserName.setText(UserSession.getPhone())
        ivPicToken.setOnClick { loadPicToken() }
        tvSwitch.setOnClick { switchMode() }
        btnLogin.setOnClick { submit() }
        loadPicToken()
    }

    /**
     * 获取图形验证码，每次提交后都需要新的验证码
     */
    private fun loadPicToken() {
        // The typed code is cleared before the new image arrives, since it belongs to the old
        // captcha.
        etImgCode.setText("")
        api.fetchPicToken()
                .compose(RxTransformers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : LoadingObserver<PicToken>() {
                    override fun onSuccess(data: PicToken) {
                        picToken = data.picToken
                        // The image arrives Base64-encoded; it is decoded to bytes and then to a
                        // Bitmap.
                        val bytes = Base64.decode(data.img, Base64.DEFAULT)
                        ivPicToken.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
                    }
                })
    }

    private fun switchMode() {
        isRegister = !isRegister
        tvLoginTitle.text = if (isRegister) "注册" else "登录"
        btnLogin.text = if (isRegister) "注册" else "登录"
        tvSwitch.text = if (isRegister) "已有账号？立即登录" else "没有账号？立即注册"
        etPassword2.visibility = if (isRegister) View.VISIBLE else View.GONE
    }

    private fun submit() {
        val username = etUserName.text.toString().trim()
        val password = etPassword.text.toString()
        val imgCode = etImgCode.text.toString().trim()
        // Checks run in order and only the first failure is shown; for example, in register mode
        // with mismatched passwords and no captcha, only the mismatch is reported.
        when {
            username.isEmpty() -> toast("请输入用户名")
            password.isEmpty() -> toast("请输入密码")
            isRegister && password != etPassword2.text.toString() -> toast("两次密码输入不一致")
            imgCode.isEmpty() -> toast("请输入验证码")
            else -> {
                val request = if (isRegister) {
                    // Registration also sends the repeat password; both calls carry the captcha
                    // code and the picToken of the image it was read from.
                    api.register(username, password, etPassword2.text.toString(), imgCode, picToken)
                } else {
                    api.login(username, password, imgCode, picToken)
                }
                request.compose(RxTransformers.applySchedulers())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(object : LoadingObserver<UserInfo2>(this) {
                            override fun onSuccess(data: UserInfo2) {
                                UserSession.saveUser(data)
                                toast(if (isRegister) "注册成功" else "登录成功")
                                // Lets a caller that used startActivityForResult react to the
                                // successful login or registration.
                                setResult(RESULT_OK)
                                finish()
                            }

                            override fun showError(code: Int, msg: String) {
                                super.showError(code, msg)
                                // After the base error handling, a new captcha replaces the used
                                // one.
                                loadPicToken()
                            }
                        })
            }
        }
    }
}
