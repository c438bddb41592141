/*
 * Stand-in of OkGo's base request (see com.lzy.okgo.OkGo): headers, parameters and the cache mode
 * of one request, sent through OkHttp by execute.
 */
package com.lzy.okgo.request.base

import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import okhttp3.Call
import okhttp3.Callback
import java.io.IOException

abstract class Request<T, R : Request<T, R>>(protected val url: String) {
    protected val params = LinkedHashMap<String, String>()
    private val headers = LinkedHashMap<String, String>()
    private var cacheKey = url
    private var cacheMode = CacheMode.NO_CACHE

    @Suppress("UNCHECKED_CAST")
    private fun self() = this as R

    fun cacheKey(key: String): R {
        cacheKey = key
        return self()
    }

    fun cacheMode(mode: CacheMode): R {
        cacheMode = mode
        return self()
    }

    fun headers(key: String, value: String?): R {
        headers[key] = value ?: ""
        return self()
    }

    /**
     * isReplace is ignored: a call always replaces the value, where OkGo given false keeps several
     * values per key.
     */
    fun params(key: String, value: String?, vararg isReplace: Boolean): R {
        params[key] = value ?: ""
        return self()
    }

    /** The method, the URL and the body of this request. */
    protected abstract fun build(builder: okhttp3.Request.Builder): okhttp3.Request.Builder

    fun execute(callback: StringCallback) {
        val builder = okhttp3.Request.Builder()
        headers.forEach { (key, value) -> builder.header(key, value) }
        OkGo.client.newCall(build(builder).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver(callback, null)
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                val body = response.body()?.string()
                deliver(callback, if (response.isSuccessful) body else null)
            }
        })
    }

    private fun deliver(callback: StringCallback, body: String?) = OkGo.mainHandler.post {
        val useCache = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE
        if (body != null) {
            if (useCache) OkGo.cache[cacheKey] = body
            callback.onSuccess(Response(body))
        } else {
            val cached = OkGo.cache[cacheKey]
            // OkGo calls onCacheSuccess instead of onError when a cache exists; this stub calls
            // both.
            if (useCache && cached != null) callback.onCacheSuccess(Response(cached))
            callback.onError(Response(null))
        }
        callback.onFinish()
    }
}
