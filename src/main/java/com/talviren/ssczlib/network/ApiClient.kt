/*
 * Builds one shared Retrofit instance the first time the object is used, and hands out service
 * proxies from it. The OkHttp client it wraps caches responses on disk under the app cache
 * directory. It runs LoggingInterceptor as an application interceptor and NetworkInterceptor at
 * network level. Retrofit decodes bodies with Gson and returns RxJava 2 types.
 */
package com.talviren.ssczlib.network

import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.net.GsonConverterFactory
import com.talviren.commonlib.utils.Preferences
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.Retrofit
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 全局retrofit 初始化类
 */
object ApiClient {

    private val retrofit: Retrofit
    private val httpClient: OkHttpClient

    init {
        // The cache limit is 1024*1024*100 = 104,857,600 bytes (100 MiB); 100.toLong() makes the
        // whole product a Long.
        httpClient = OkHttpClient.Builder()
            //设置缓存地址和容量
            .cache(
                Cache(
                    File(
                        CommonLib.appContext.getCacheDir(),
                        "http_cache"
                    ), 1024 * 1024 * 100.toLong()
                )
            )
            // 超时时间均为5秒
            .readTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .connectTimeout(5, TimeUnit.SECONDS)
            .addInterceptor(LoggingInterceptor())//设置拦截器
            .addNetworkInterceptor(NetworkInterceptor())
            .build()

        // Preferences.serverUrl is read only here, once per process, so Retrofit keeps that base
        // URL for every service created later.
        retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(Preferences.serverUrl)
            .client(httpClient)
            .build()
    }

    fun <T> createService(tClass: Class<T>): T {
        return retrofit.create(tClass)
    }
}
