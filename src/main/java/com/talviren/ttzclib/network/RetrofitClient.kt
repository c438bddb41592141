/*
 * Holds the shared HTTP stack: an eager client and Retrofit used by create, plus a lazily built
 * second client with longer timeouts and no retry, returned by getRetrofit. Both share one disk
 * cache, use LoggingInterceptor as an application interceptor and use CacheInterceptor as a
 * network interceptor.
 */
package com.talviren.ttzclib.network

import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.net.GsonConverterFactory
import com.talviren.commonlib.utils.Preferences
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.util.concurrent.TimeUnit

object RetrofitClient {

    /**
     * Built on the object's first access, so CommonLib.appContext must already be set; the cache
     * holds up to 100L*1024*1024 = 104,857,600 bytes, and each timeout is 5 seconds.
     */
    private var okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .retryOnConnectionFailure(true)
        .cache(
            Cache(
                File(CommonLib.appContext.cacheDir, "http_cache"),
                100L * 1024 * 1024
            )
        )
        .connectTimeout(5L, TimeUnit.SECONDS)
        .readTimeout(5L, TimeUnit.SECONDS)
        .writeTimeout(5L, TimeUnit.SECONDS)
        .addInterceptor(LoggingInterceptor())
        .addNetworkInterceptor(CacheInterceptor()).build()

    /**
     * Preferences.serverUrl is read once here, so a later change does not reach this instance.
     */
    private var retrofit: Retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .baseUrl(Preferences.serverUrl)
        .client(okHttpClient)
        .build()

    private val mNoRetryRetrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder()
            .retryOnConnectionFailure(false)
            // One Cache per directory: the default client's.
            .cache(okHttpClient.cache())
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(10L, TimeUnit.SECONDS)
            .writeTimeout(10L, TimeUnit.SECONDS)
            .addInterceptor(LoggingInterceptor())
            .addNetworkInterceptor(CacheInterceptor())
            .build()
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(Preferences.serverUrl)
            .client(client)
            .build()
    }


    fun <T> create(tClass: Class<T>): T {
        return retrofit.create(tClass)
    }

    /**
     * Returns the no-retry instance, not the one create uses.
     */
    fun getRetrofit(): Retrofit {
        return mNoRetryRetrofit
    }
}
