/*
 * Logs each call as a framed block and prepares the request. When a network is connected it adds
 * uid, sessionkey and a freshly built token header; otherwise it forces a cache-only request. It
 * times the exchange, reads the whole response body for the log, and rebuilds the response around
 * that text.
 */
package com.talviren.ttzclib.network

import android.content.Context
import android.net.ConnectivityManager
import android.util.Base64
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.util.logVerbose
import com.talviren.commonlib.utils.DateUtils
import com.talviren.ttzclib.common.ErrorGuard
import com.talviren.ttzclib.module.account.AccountManager
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import java.util.Random

class LoggingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        logVerbose(this, "\t┌" + "─".repeatTimes(120), false)

        // The headers are set only on the connected path; a forced-cache request goes out without
        // them.
        val request = if (isNetworkAvailable()) {
            chain.request().newBuilder()
                .header("uid", AccountManager.uid)
                .header("sessionkey", AccountManager.sessionKey)
                .header("token", generateAuthToken())
                .build()
        } else {
            logVerbose(this, "\t│ Loaded From LocalCache - Network error", false)
            chain.request().newBuilder()
                .cacheControl(CacheControl.FORCE_CACHE)
                .build()
        }

        logVerbose(this, "\t│ Request{method= ${request.method()}, url=${request.url()}}", false)
        val requestBody = request.body()
        requestBody?.let {
            // only the size is logged, the body may hold passwords
            logVerbose(requestBody, "\t│ Body: ${requestBody.contentLength()} bytes", false)
        }

        val t1 = System.nanoTime()
        val response = chain.proceed(request)
        val t2 = System.nanoTime()
        // Nanoseconds divided by 1e6 give milliseconds, so 2,500,000 ns logs as 2.5ms.
        logVerbose(this, "\t│ Received response for in ${(t2 - t1) / 1e6}ms", false)
        val mediaType = response.body()!!.contentType()
        // string() consumes the one-shot body, so a new ResponseBody with the same media type and
        // text must replace it in the returned response.
        val content = response.body()!!.string()
        if (content.isNotEmpty()) {
            logVerbose(this, "\t│ ${content.replace("\n", "")}", false)
        }
        logVerbose(this, "\t└" + "─".repeatTimes(120), false)
        return response.newBuilder()
            .body(ResponseBody.create(mediaType, content))
            .build()
    }

    /**
     * 网络是否联通
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            CommonLib.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * Folds over 1..count, appending the receiver each time, so 120 yields 120 dashes and any
     * count below 1 yields an empty string.
     */
    fun String.repeatTimes(count: Int): String {
        return (1..count).fold(StringBuilder()) { acc, _ ->
            acc.append(this)
        }.toString()
    }

    private fun generateAuthToken(): String {
        // The timestamp is combined with ErrorGuard's code, framed by fixed text, and
        // Base64-encoded without line breaks. The '=' padding is then stripped, and interleaving a
        // letter after each character doubles the length, so "QUJD" becomes 8 characters.
        val encoded = Base64.encodeToString(
            "az${DateUtils.getTimestamp() + ErrorGuard.getVerificationCode()}qwer".toByteArray(),
            Base64.NO_WRAP
        )
        // each character is followed by a random lowercase letter
        return encoded.replace("=", "").trim().toCharArray().joinToString("") {
            "$it${(Random().nextInt(26) + 97).toChar()}"
        }
    }

}
