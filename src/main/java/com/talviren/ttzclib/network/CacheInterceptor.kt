package com.talviren.ttzclib.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Lets the cache keep an answer as long as the request asks (e.g. "Cache-Control: public,max-age=86400"):
 * the request's Cache-Control goes onto the response, and the server's Pragma is dropped.
 */
class CacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // Without a Cache-Control header on the request, the response passes through untouched.
        val cacheControl = request.header("Cache-Control") ?: return response
        return response.newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", cacheControl)
            .build()
    }
}
