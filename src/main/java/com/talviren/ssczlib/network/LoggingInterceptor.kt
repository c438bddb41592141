/*
 * Application-level OkHttp interceptor that, when the device is online and a user is logged in,
 * rewrites each request as a POST carrying the session token as sid. When the device is offline,
 * it forces the request to be answered from the HTTP cache. It logs the method, URL, body, elapsed
 * time and response text inside a box drawn with repeat. Because it reads the response body fully
 * to log it, it rebuilds the response with a new body made from the same content type and text, so
 * callers can still read it.
 */
package com.talviren.ssczlib.network

import android.content.Context
import android.net.ConnectivityManager
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.util.logVerbose
import com.talviren.commonlib.utils.StringUtils
import com.talviren.ssczlib.session.UserSession
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import java.io.IOException

/**
 * 拦截器
 *
 */
class LoggingInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        var request: Request

        // 打印请求信息

        logVerbose(this, "\t┌" + repeat("─", 120), false)

        if (isNetworkAvailable()) {
            if (UserSession.isLoggedIn) {
                val body = chain.request().body()
                val bodyString = if (body != null) bodyToString(body) else ""
                // For a JSON body {"a":1}, the final } is dropped and ,"sid":"token"} is appended,
                // giving {"a":1,"sid":"token"}; for {} the result is {"sid":"token"}.
                if (!StringUtils.isEmpty(bodyString) && bodyString.startsWith("{")) {
                    // 去掉结尾的 } 后追加 sid (an empty object takes no comma)
                    val bodyStr =
                        bodyString.take(bodyString.length - 1) + (if (bodyString.drop(1).dropLast(1).isBlank()) "" else ",") +
                                "\"sid\":\"" + UserSession.token + "\"}"
                    request =
                        chain.request().newBuilder().post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), bodyStr))
                            .build()
                } else {
                    // Any empty or non-JSON body is treated as form data: a=1 becomes
                    // a=1&sid=token, and an empty body becomes sid=token. Both branches set the
                    // method to POST whatever it was before.
                    request =
                            chain.request()
                                .newBuilder()
                                .post(
                                    RequestBody.create(
                                        MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"),
                                        bodyString + (if (StringUtils.isEmpty(bodyString)) "" else "&") + "sid=" + UserSession.token
                                    )
                                )
                                .build()
                }
            } else {
                request = chain.request()
            }
        } else {// 无网络时读取缓存
            logVerbose(this, "\t│ Loaded From LocalCache - Network error", false)
            // FORCE_CACHE makes OkHttp answer only from the cache, so a request with no cached
            // response fails with a 504 instead of going to the network.
            request = chain.request()
                .newBuilder()
                .cacheControl(CacheControl.FORCE_CACHE)
                .build()
        }


        logVerbose(this, "\t│ Request{" + "method= " + request.method() + ", url=" + request.url() + "}", false)

        logVerbose(
            this,
            "\t│ Body: " + if (request.body() != null) bodyToString(request.body()!!) else null,
            false
        )

        val startTime = System.nanoTime()
        val response = chain.proceed(request)

        val endTime = System.nanoTime()
        // Nanoseconds divided by 1e6 give milliseconds as a Double; for example, 12,500,000 ns is
        // logged as 12.5 ms.
        logVerbose(this, "\t│ Received response for in " + (endTime - startTime) / 1e6 + "ms", false)

        val contentType = response.body()!!.contentType()
        // string() consumes the one-shot body, which is why a fresh ResponseBody is built at the
        // return.
        val content = response.body()!!.string()
        if (content.length > 0) {
            logVerbose(this, "\t│ " + content.replace("\n", ""), false)
        }

        logVerbose(this, "\t└" + repeat("─", 120), false)

        return response.newBuilder().body(ResponseBody.create(contentType, content)).build()
    }

    @Throws(IOException::class)
    private fun bodyToString(body: RequestBody): String {
        // Writes the body into an in-memory okio Buffer and reads it back as UTF-8, both to
        // inspect it for sid insertion and to log it.
        val buffer = Buffer()
        body.writeTo(buffer)
        return buffer.readUtf8()
    }

    /**
     * 检测网络是否可用
     */
    private fun isNetworkAvailable(): Boolean {
        val con = CommonLib.appContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = con.activeNetworkInfo
        // A null active network, or one that is not connected, counts as offline.
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * Joins count copies of string by folding over 1..count; a count of 0 or less gives an empty
     * string because the range is empty.
     */
    fun repeat(string: String, count: Int): String {
        return (1..count).fold("") { repeated, _ -> repeated + string }
    }
}
