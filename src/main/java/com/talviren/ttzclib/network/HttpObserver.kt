/*
 * Wraps RxJava observers for HttpRootResult requests. It shows an optional loading dialog on
 * subscribe, then routes each result by code to success, a login redirect or an error toast. It
 * also maps transport and parsing failures to toasts. Subclasses implement onSuccess and may
 * override hooks for the full result, errors, the finish point, server error display and toast
 * suppression. onRequestFinished runs on both the result path and the failure path, before the
 * dialog is dismissed.
 */
package com.talviren.ttzclib.network

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.net.ParseException
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.util.showToast
import com.talviren.commonlib.util.logError
import com.talviren.commonlib.util.showLongToast
import com.talviren.commonlib.utils.NetworkUtils
import com.talviren.commonlib.weight.LoadingDialog
import com.talviren.ttzclib.common.ErrorGuard
import com.talviren.ttzclib.entity.http.HttpRootResult
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity
import com.talviren.ttzclib.module.gamek3.data.LotteryConfig
import com.talviren.ttzclib.module.usercenter.activity.LoginActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

abstract class HttpObserver<T> : Observer<HttpRootResult<T>> {

    private var disposable: Disposable? = null
    private var progressDialog: Dialog? = null

    /**
     * Passing a context creates the LoadingDialog with the showDialog flag; the no-argument
     * constructor leaves progressDialog null, so every dialog step below is skipped.
     */
    constructor(context: Context, showDialog: Boolean = true) {
        progressDialog = LoadingDialog(context, showDialog)
    }

    constructor()

    override fun onSubscribe(d: Disposable) {
        progressDialog?.let {
            if (!it.isShowing
                && !it.ownerActivity.isFinishing
            ) {
                it.show()
            }
        }
        disposable = d
    }

    override fun onNext(value: HttpRootResult<T>) {
        // For code 200, onSuccessResult sees the whole result before onSuccess receives only its
        // data.
        if (value.code == 200) {
            onSuccessResult(value)
            onSuccess(value.data)
        } else if (value.code == 300 || value.code == LotteryConfig.sessionInvalidCode) {
            showToast(value.msg)
            HomeActivity.start(CommonLib.appContext)
            LoginActivity.start(CommonLib.appContext)
        } else if (value.code == 401) {
            showToast("Token异常")
        } else {
            // Any other code, such as 500, goes to showServerError with the server message, or
            // with a fixed unknown-error text when msg is null.
            showServerError(
                value.code,
                value.msg ?: "未知错误"
            )
        }
        onRequestFinished()

        progressDialog?.let {
            try {
                if (it.isShowing) {
                    it.dismiss()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Nothing to do here, because the finish hook and the dialog dismissal already ran in onNext
     * or onError.
     */
    override fun onComplete() {

    }

    @SuppressLint("ShowToast")
    override fun onError(e: Throwable) {
        e.printStackTrace()
        onRequestFinished()
        if (isErrorToastEnabled()) {
            // Connectivity is tested first, so when the device is offline the offline toast wins
            // over every exception type below.
            if (!NetworkUtils.isNetworkAvailable()) {
                showToast("当前网络不可用，请检查网络情况")
            } else if (e is HttpException) {
                // When ErrorGuard.checkErrorState returns true, a long toast sends the user to the
                // user center instead.
                if (ErrorGuard.checkErrorState()) {
                    showLongToast("网络连接超时，您可以前往用户中心检查网络")
                } else {
                    showToast("网络连接超时\n请稍后重试(net${e.code()})")
                }
            } else if (e is SocketTimeoutException || e is UnknownHostException) {
                if (ErrorGuard.checkErrorState()) {
                    showLongToast("网络连接超时，您可以前往用户中心检查网络")
                } else {
                    showToast("网络连接超时\n请稍后重试")
                }
            } else if (e is ConnectException) {
                if (ErrorGuard.checkErrorState()) {
                    showLongToast("网络连接失败，您可以前往用户中心检查网络")
                } else {
                    showToast("网络连接失败\n请稍后重试")
                }
            } else if (e is SSLHandshakeException) {
                showToast("证书校验失败，请稍后重试")
            } else if (e is JSONException
                || e is JsonParseException
                || e is JsonIOException
                || e is JsonSyntaxException
                || e is ParseException
            ) {
                showToast("数据异常，请稍后重试")
            } else {
                showToast("异常错误，请稍后重试")
            }
        }
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        logError(this, "onError() called with: [${e}]", false)
        onRequestError(e)
    }

    abstract fun onSuccess(data: T)

    open fun onRequestError(e: Throwable) {

    }

    open fun handleResult(value: HttpRootResult<*>) {

    }

    open fun onRequestFinished() {

    }

    open fun showServerError(code: Int, msg: String) {
        showToast(msg)
    }

    open fun onSuccessResult(value: HttpRootResult<T>) {

    }

    /**
     * Returning false silences only the toasts in onError; dismissal, logging and onRequestError
     * still run.
     */
    open fun isErrorToastEnabled(): Boolean {
        return true
    }
}
