/*
 * Asks for a six-character PIN and sends it to the withdraw request, together with the balance and
 * card id given to newInstance. Both values travel in the fragment arguments and are read fresh on
 * each access. The dialog closes whether the server accepts or rejects the request; only a
 * malformed PIN keeps it open.
 */
package com.talviren.ssczlib.module.tikuan.confirm

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.showToast
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.BankCardApi
import com.talviren.ssczlib.module.tikuan.activity.TiKuanActivity
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver
import com.trello.rxlifecycle2.android.ActivityEvent
import kotlinx.android.synthetic.main.s_dialog_input_pwd.*

class InputPwdDialog : DialogFragment() {


    // Set only through newInstance and passed unchanged to withdraw; kept in the arguments, so a
    // dialog recreated after a rotation still has them.
    val balance: String get() = arguments!!.getString("balance")!!
    // This throws if the arguments lack the key, which happens only when the dialog is built
    // without newInstance.
    val cardId: String get() = arguments!!.getString("cardId")!!

    companion object Factory {
        fun newInstance(balance: String, cardid: String): InputPwdDialog {
            val alertDialog = InputPwdDialog()
            alertDialog.arguments = Bundle().apply { putString("balance", balance); putString("cardId", cardid) }
            return alertDialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.s_dialog_input_pwd, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ivClose.setOnClickListener {
            dismiss()
        }

        btnQuXiao.setOnClickListener {
            dismiss()
        }

        btnQueDing.setOnClickListener {
            val pwd = pivPwd.text.toString()
            // Length is checked on the raw text, while blankness uses the trimmed text: six spaces
            // fail the blank test, "12345" fails the length test, and "12345a" passes both.
            if (TextUtils.isEmpty(pwd.trim()) || pwd.length != 6) {
                ToastUtils.showShort("密码格式有误")
                return@setOnClickListener
            }
            ApiClient.createService(BankCardApi::class.java)
                    .withdraw(balance, cardId, pinCode = pwd)
                    .compose(RxTransformers.applySchedulers())
                    .compose((activity as TiKuanActivity).bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(object : LoadingObserver<Any>(activity!!, false) {
                        // The superclass's handling runs first, and then the dialog closes, so a
                        // failed withdrawal ends the same way as a successful one.
                        override fun showError(code: Int, msg: String) {
                            super.showError(code, msg)
                            dismiss()
                        }

                        override fun onSuccess(value: Any) {
                            showToast("提交成功")
                            dismiss()
                        }
                    })
        }
    }

    // Each time the dialog starts, this sizes the window to 95% of the screen width, and the
    // height follows the content. For example, a 1080 px wide screen gives (1080 × 0.95).toInt() =
    // 1026 px.
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Activity宽度
        if (dialog != null) {
            val dm = DisplayMetrics()
            val manager = activity!!.windowManager
            manager.getDefaultDisplay().getMetrics(dm)
            val width = dm.widthPixels
            dialog.window.setLayout((width * 0.95).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
