package com.talviren.ssczlib.network

import android.content.Context
import android.net.ConnectivityManager
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.util.logVerbose
import com.talviren.commonlib.utils.StringUtils
import com.talviren.ssczlib.session.UserSession
import g.aa
import g.ab
import g.ac
import g.ad
import g.d_2
import g.u
import g.v
import h.c_2
import java.io.IOException

/**
 * 拦截器
 *
 */
class LoggingInterceptor : u {

    @Throws(IOException::class)
    override fun a(chain: u.a_2): ac {

        var request: aa

        // 打印请求信息

        logVerbose(this, "\t┌" + repeat("─", 120), false)

        if (isNetworkAvailable()) {
            if (UserSession.isLoggedIn) {
                val body = chain.a().d()
                val bodyString = if (body != null) bodyToString(body) else ""
                if (!StringUtils.isEmpty(bodyString) && bodyString.startsWith("{")) {
                    // 去掉结尾的 } 后追加 sid
                    val bodyStr =
                        bodyString.take(bodyString.length - 1) + ",\"sid\":\"" + UserSession.token + "\"}"
                    request =
                        chain.a().e().a(ab.a(v.a("application/json;charset=UTF-8"), bodyStr))
                            .b()
                } else {
                    request =
                            chain.a()
                                .e()
                                .a(
                                    ab.a(
                                        v.a("application/x-www-form-urlencoded;charset=UTF-8"),
                                        bodyString + (if (StringUtils.isEmpty(bodyString)) "" else "&") + "sid=" + UserSession.token
                                    )
                                )
                                .b()
                }
            } else {
                request = chain.a()
            }
        } else {// 无网络时读取缓存
            logVerbose(this, "\t│ Loaded From LocalCache - Network error", false)
            request = chain.a()
                .e()
                .a(d_2.b)
                .b()
        }


        logVerbose(this, "\t│ Request{" + "method= " + request.b() + ", url=" + request.a() + "}", false)

        logVerbose(
            this,
            "\t│ Body: " + if (request.d() != null) bodyToString(request.d()!!) else null,
            false
        )

        val startTime = System.nanoTime()
        val response = chain.a(request)

        val endTime = System.nanoTime()
        logVerbose(this, "\t│ Received response for in " + (endTime - startTime) / 1e6 + "ms", false)

        val contentType = response.h()!!.a()
        val content = response.h()!!.e()
        if (content.length > 0) {
            logVerbose(this, "\t│ " + content.replace("\n", ""), false)
        }

        logVerbose(this, "\t└" + repeat("─", 120), false)

        return response.i().a(ad.a(contentType, content)).a()
    }

    @Throws(IOException::class)
    private fun bodyToString(body: ab): String {
        val buffer = c_2()
        body.a(buffer)
        val json = buffer.p()
        return json
    }

    /**
     * 检测网络是否可用
     */
    private fun isNetworkAvailable(): Boolean {
        val con = CommonLib.appContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = con.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    fun repeat(string: String, count: Int): String {
        return (1..count).fold("") { repeated, _ -> repeated + string }
    }
}
