/*
 * Loads a JSON array from a path under Const.baseUrl with the given query parameters. On success
 * it sets a new adapter, built from the parsed list, on the RecyclerView.
 */
package com.example.asus.jiangsu.http

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.example.asus.jiangsu.utils.Const
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 获取 Const.baseUrl + path 的 JSON 列表，用 adapter 显示在 recyclerView 中
 */
inline fun <reified T> showList(recyclerView: RecyclerView, path: String, params: Map<String, String?>,
                                crossinline adapter: (Context, List<T>) -> RecyclerView.Adapter<*>) {
    val request = object : AjaxOkgo(Const.baseUrl + path, recyclerView.context) {
        override fun onSuccess(result: String) {
            // Because the function is inline and T is reified, the TypeToken keeps the element
            // type, so Gson builds real T objects and not maps.
            val list: List<T> = Gson().fromJson(result, object : TypeToken<List<T>>() {}.type)
            recyclerView.adapter = adapter(recyclerView.context, list)
        }
    }
    // Null values are sent as empty strings, so every key in params is always sent.
    params.forEach { (key, value) -> request.addParams(key, value ?: "") }
    request.setShowErrorToast(true).get()
}
