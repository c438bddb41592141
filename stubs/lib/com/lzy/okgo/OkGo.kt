/*
 * Stand-in of OkGo (com.lzy.okgo, not served here): the members AjaxOkgo calls, written from its
 * calls. Requests go out through OkHttp; the callbacks run on the main thread.
 */
package com.lzy.okgo

import android.os.Handler
import android.os.Looper
import com.lzy.okgo.request.GetRequest
import com.lzy.okgo.request.PostRequest
import okhttp3.OkHttpClient

/**
 * This stub keeps cached bodies in memory only; OkGo stores its cache in a database, so it
 * outlives a restart.
 */
object OkGo {
    val client = OkHttpClient()
    val mainHandler = Handler(Looper.getMainLooper())
    /** Bodies of successful requests by cache key, read when a request with a cache mode fails. */
    val cache = HashMap<String, String>()

    fun <T> get(url: String): GetRequest<T> = GetRequest(url)

    fun <T> post(url: String): PostRequest<T> = PostRequest(url)
}
