/*
 * Base RxJava observer for API calls that shows an optional loading dialog from subscription until
 * a result or error arrives, and routes each ApiResponse code to a subclass hook. onSubscribe
 * shows the dialog and keeps the Disposable. onNext hands the response to handleResult, which
 * sends code 0 to onResponse then onSuccess, code 10 to a toast and UserSession.logout, and any
 * other code to showError. onError turns the exception type into a toast, dismisses the dialog,
 * logs, then calls onFailure. Subclasses must implement onSuccess and may override the other open
 * hooks.
 */
package com.talviren.ssczlib.network

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.net.ParseException
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.talviren.commonlib.util.showToast
import com.talviren.commonlib.util.logError
import com.talviren.commonlib.utils.NetworkUtils
import com.talviren.commonlib.weight.LoadingDialog
import com.talviren.ssczlib.entity.ApiResponse
import com.talviren.ssczlib.session.UserSession
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

/**
 * 统一处理loading框 异常 以及结果提示
 */
abstract class LoadingObserver<T> : Observer<ApiResponse<T>> {

    private var dialog: Dialog? = null
    private var disposable: Disposable? = null

    constructor() {}

    /**
     * Only this constructor creates a dialog; with the no-argument one the dialog stays null, so
     * no loading UI appears.
     */
    constructor(activity: Context, cancelable: Boolean = true) {
        dialog = LoadingDialog(activity, cancelable)
    }

    override fun onNext(value: ApiResponse<T>) {
        handleResult(value)
    }

    override fun onSubscribe(d: Disposable) {
        // Shows the dialog only if it is not already showing and its owner activity is not
        // finishing.
        if (dialog != null && !dialog!!.isShowing && !dialog!!.getOwnerActivity().isFinishing) {
            dialog!!.show()
        }
        disposable = d
    }

    open fun handleResult(value: ApiResponse<T>) {
        // Code 0 means success: onResponse sees the whole envelope before onSuccess receives only
        // the data.
        if (value.code == 0) {
            onResponse(value)
            onSuccess(value.data)
        } else if (value.code == 10) {
            hideLoading()
            showToast(value.msg!!)
            UserSession.logout()
        } else {
            showError(value.code, value.msg ?: "未知错误")
        }
        // Dismissal sits inside try/catch, so an exception thrown while dismissing is swallowed
        // instead of reaching the stream.
        hideLoading()
        if (dialog != null) {
            try {
                if (dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
            } catch (e: Exception) {

            }

        }
    }

    @SuppressLint("ShowToast")
    override fun onError(e: Throwable) {
        e.printStackTrace()
        hideLoading()
        if (shouldShowErrorToast()) {
            // The checks run in order: no connectivity first, then HTTP status shown as net:code
            // (for example net:404), then timeout or unknown host, connect failure, TLS handshake,
            // parse errors, and a catch-all.
            if (!NetworkUtils.isNetworkAvailable()) {
                showToast("当前网络不可用，请检查网络情况")
            } else if (e is retrofit2.HttpException) {
                showToast("网络连接超时，\n请稍后重试(net:" + e.code() + ")")
            } else if (e is SocketTimeoutException || e is UnknownHostException) {
                showToast("网络连接超时，\n请稍后重试")
            } else if (e is ConnectException) {
                showToast("网络连接失败，\n请稍后重试")
            } else if (e is SSLHandshakeException) {
                showToast("证书校验失败，请稍后重试")
            } else if (e is JSONException || e is JsonSyntaxException || e is JsonParseException || e is JsonIOException || e is ParseException) {
                showToast("数据异常，请稍后重试")
            } else {
                showToast("异常错误，请稍后重试")
            }
        }
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        logError(this, "onError() called with: [" + e.toString() + "]", false)
        // onFailure runs last, after the toast, the dialog dismissal and the log.
        onFailure(e)
    }

    open fun onFailure(e: Throwable) {}

    override fun onComplete() {}

    /**
     * 异常时是否需要显示错误提示框，默认显示，如果想要关闭异常提示框
     * 可以在子类中重写该方法，返回false即可屏蔽提示框
     *
     * @return default true
     */
    open fun shouldShowErrorToast(): Boolean {
        return true
    }

    open fun showError(code: Int, msg: String) {
        showToast(msg)
    }

    abstract fun onSuccess(data: T)

    open fun onResponse(value: ApiResponse<T>) {

    }

    open fun hideLoading() {

    }
}
