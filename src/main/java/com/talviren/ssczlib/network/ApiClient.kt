package com.talviren.ssczlib.network

import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.net.GsonConverterFactory
import g.c_2
import g.x
import i.a.a.h_2
import i.n
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 全局retrofit 初始化类
 */
object ApiClient {

    private val retrofit: n
    private val httpClient: x

    init {
        httpClient = x.a_2()
            //设置缓存地址和容量
            .a(
                c_2(
                    File(
                        CommonLib.appContext.getCacheDir(),
                        "http_cache"
                    ), 1024 * 1024 * 100.toLong()
                )
            )
            // 超时时间均为5秒
            .b(5, TimeUnit.SECONDS)
            .c(5, TimeUnit.SECONDS)
            .a(5, TimeUnit.SECONDS)
            .a(LoggingInterceptor())//设置拦截器
            .b(NetworkInterceptor())
            .a()

        retrofit = n.a_2()
            .a(GsonConverterFactory.create())
            .a(h_2.a())
            .a("http://web.api.example")
            .a(httpClient)
            .a()
    }

    fun <T> createService(tClass: Class<T>): T {
        return retrofit.a(tClass)
    }
}
