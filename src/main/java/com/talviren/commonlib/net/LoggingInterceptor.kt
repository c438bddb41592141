/*
 * OkHttp interceptor that logs each request's method, URL and body, times the network call, and
 * logs the response body between box-drawing lines. Reading the response consumes its body, so the
 * text is rebuilt into a fresh ResponseBody that later stages can still read.
 */
package com.talviren.commonlib.net

import com.talviren.commonlib.util.logv
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import java.io.IOException

class LoggingInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        logv("\t┌${"─".repeat(120)}", false)
        val request = chain.request().newBuilder().build()
        logv("\t│ Request{method= ${request.method()}, url=${request.url()}}", false)
        request.body()?.let {
            // The body is copied into a Buffer to be read as text, and the request keeps its own
            // body for sending.
            val sink = Buffer()
            it.writeTo(sink)
            it.logv("\t│ Body: ${sink.readUtf8()}", false)
        }
        val t1 = System.nanoTime()
        val response = chain.proceed(request)
        val t2 = System.nanoTime()
        // Nanoseconds divided by 1e6 give milliseconds, e.g. 2,500,000 ns logs 2.5ms.
        logv("\t│ Received response for in ${(t2 - t1) / 1e6}ms", false)
        val mediaType = response.body()!!.contentType()
        // The response must carry a body here, or the !! throws.
        val content = response.body()!!.string()
        if (content.isNotEmpty())
            logv("\t│ ${content.replace("\n", "")}", false)
        logv("\t└${"─".repeat(120)}", false)
        return response.newBuilder().body(ResponseBody.create(mediaType, content)).build()
    }

    /**
     * Builds count copies by folding over 1..count, and with count 0 the range is empty and the
     * result is an empty string.
     */
    fun String.repeat(count: Int): String {
        return (1..count).fold(StringBuilder(), { acc, _ -> acc.append(this) }).toString()
    }
}
