/*
 * Stand-in of OkGo's GET request (see com.lzy.okgo.OkGo): the parameters go in the query string.
 */
package com.lzy.okgo.request

import com.lzy.okgo.request.base.Request
import okhttp3.HttpUrl

class GetRequest<T>(url: String) : Request<T, GetRequest<T>>(url) {

    override fun build(builder: okhttp3.Request.Builder): okhttp3.Request.Builder {
        val httpUrl = HttpUrl.get(url).newBuilder()
        params.forEach { (key, value) -> httpUrl.addQueryParameter(key, value) }
        return builder.url(httpUrl.build()).get()
    }
}
