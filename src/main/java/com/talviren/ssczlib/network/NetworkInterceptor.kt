package com.talviren.ssczlib.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 网络拦截器：请求头里带 Cache-Control 的接口（如彩种列表），响应按该值缓存
 */
class NetworkInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // The text is empty when the request carried no cache directives; then the response passes
        // through unchanged.
        val cacheControl = request.cacheControl().toString()
        if (cacheControl.isEmpty()) return response
        return response.newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", cacheControl)
            .build()
    }
}
