/*
 * Stand-in of OkGo's POST request (see com.lzy.okgo.OkGo): a JSON body set by upJson, else the
 * parameters as a form.
 */
package com.lzy.okgo.request

import com.lzy.okgo.request.base.Request
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.RequestBody

class PostRequest<T>(url: String) : Request<T, PostRequest<T>>(url) {
    private var json: String? = null

    fun upJson(json: String): PostRequest<T> {
        this.json = json
        return this
    }

    override fun build(builder: okhttp3.Request.Builder): okhttp3.Request.Builder {
        val body = json?.let { RequestBody.create(MediaType.get("application/json; charset=utf-8"), it) }
                ?: FormBody.Builder().apply { params.forEach { (key, value) -> add(key, value) } }.build()
        return builder.url(url).post(body)
    }
}
