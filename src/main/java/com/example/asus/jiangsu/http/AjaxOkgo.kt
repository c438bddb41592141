/*
 * Wraps an OkGo string request in a subclassable object. Callers chain addParams, addHeader and
 * the set methods to fill its maps and flags, then call get, post or upJson, which build the
 * request and hand it to excute. excute applies cache mode, headers and form parameters, then runs
 * the request. The callback parses the body by its first character and calls the protected hooks,
 * which subclasses override.
 */
package com.example.asus.jiangsu.http

import android.app.Activity
import android.content.Context
import android.support.v4.util.ArrayMap
import android.widget.Toast

import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 网络请求封装，成功后回调原始字符串，以及解析好的 JSONObject 或 JSONArray；失败时回调 onError
 */
open class AjaxOkgo {
    private var request: Request<String, *>? = null
    /**
     * Parameters and headers build up across calls: a repeated key replaces the earlier value, and
     * every later request from this instance reuses them.
     */
    private val paramsMap = ArrayMap<String, String>()
    private val headersMap = ArrayMap<String, String>()
    private val context: Context?
    private var showDialog: Boolean
    /**
     * Off by default, so a failure is silent unless a caller opts in, and a toast also needs a
     * non-null context.
     */
    private var showErrorToast: Boolean = false
    private var responseCache: Response<String>? = null
    private var useCache = true
    private var useJsonBody: Boolean = false
    private var jsonBody: String? = null
    val url: String

    /**
     * Java callers get overloads taking the url alone, the url and a context, or all three, with
     * showDialog defaulting to true.
     */
    @JvmOverloads
    constructor(url: String, context: Context? = null, showDialog: Boolean = true) {
        this.context = context
        this.url = url
        this.showDialog = showDialog
    }

    fun addParams(key: String, value: String): AjaxOkgo {
        paramsMap.put(key, value)
        return this
    }

    /**
     * Stored as its decimal string, so 42 is sent as "42".
     */
    fun addParams(key: String, value: Int): AjaxOkgo {
        paramsMap.put(key, value.toString())
        return this
    }

    fun setShowProgess(show: Boolean): AjaxOkgo {
        this.showDialog = show
        return this
    }

    fun setShowErrorToast(show: Boolean): AjaxOkgo {
        this.showErrorToast = show
        return this
    }


    fun setUseCache(use: Boolean): AjaxOkgo {
        this.useCache = use
        return this
    }

    fun addHeader(key: String, value: String): AjaxOkgo {
        headersMap.put(key, value)
        return this
    }

    /**
     * The body is sent only by post() and only while use is true; while use is true, excute also
     * leaves out the form parameters.
     */
    fun setJsonBody(use: Boolean, jsonBody: String): AjaxOkgo {
        this.useJsonBody = use
        this.jsonBody = jsonBody
        return this
    }


    private fun initDialog() {
    }


    fun get() {
        request = OkGo.get(url)
        excute()
    }


    fun post() {
        request = if (useJsonBody) OkGo.post<String>(url).upJson(jsonBody!!) else OkGo.post(url)
        excute()
    }

    /**
     * Sends json regardless of setJsonBody and sets useJsonBody, which stays set, so later
     * requests from this instance also skip form parameters.
     */
    fun upJson(json: String) {
        request = OkGo.post<String>(url).upJson(json)
        this.useJsonBody = true
        excute()
    }


    /**
     * Requires request to have been set by get, post or upJson. Cache settings, headers and form
     * parameters all change that one request before execute sends it.
     */
    private fun excute() {
        if (showDialog) {
            if (context is Activity) {
                initDialog()
            }
        }

        //设置缓存
        if (useCache) {
            // The cache key holds the params and the JSON body, so each call has its own entry. The
            // cache is read only when the network request fails.
            request!!.cacheKey(url + paramsMap + jsonBody).cacheMode(
                    CacheMode.REQUEST_FAILED_READ_CACHE)
        }
        // 请求头
        if (!headersMap.isEmpty()) {
            for (key in headersMap.keys) {
                request!!.headers(key, headersMap[key])
            }
        }
        // 表单参数，仅在没有JSON请求体时添加
        if (!paramsMap.isEmpty() && !useJsonBody) {
            for (key in paramsMap.keys) {
                request!!.params(key, paramsMap[key])
            }
        }
        request!!.execute(object : StringCallback() {
            override fun uploadProgress(progress: Progress) {
            }

            override fun onCacheSuccess(response: Response<String>) {
                responseCache = response
            }

            override fun onError(response: Response<String>?) {
                // A null response or null body reaches the onError hook as an empty string.
                this@AjaxOkgo.onError(if (response?.body() == null) "" else response.body())
                if (showErrorToast) {
                    toast("网络请求失败，请稍后再试！！！")
                }

                // onSuccess here resolves to this callback's own method, so a cached response goes
                // through the same parsing and hooks as a live one.
                val res = responseCache
                if (useCache && res != null) {
                    onSuccess(res)//缓存临时方式
                }
                if (showDialog) {
                }
            }

            override fun onSuccess(response: Response<String>?) {

                // With a null body, only onComplete runs. For the body "[1,2]", onArraySuccess
                // gets the parsed array and onSuccess then gets "[1,2]".
                if (response?.body() != null) {
                    try {
                        // A body that starts with neither brace is not parsed but still reaches
                        // onSuccess(String). Leading whitespace counts as neither. Malformed JSON
                        // throws, which skips onSuccess(String) and reaches onError with the body.
                        if (response.body().startsWith("{")) {
                            val json = JSONObject(response.body())
                            this@AjaxOkgo.onObjectSuccess(json)
                        } else if (response.body().startsWith("[")) {
                            val array = JSONArray(response.body())
                            this@AjaxOkgo.onArraySuccess(array)
                        }
                        this@AjaxOkgo.onSuccess(response.body())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        this@AjaxOkgo.onError(response.body())
                    }

                }


                if (showDialog) {
                }

            }

            override fun onFinish() {
                super.onFinish()
                // onFinish follows both the success and the error path, so onComplete fires once
                // the request ends either way.
                onComplete()
            }

        })
    }

    /**
     * 直接获取结果
     */
    protected open fun onSuccess(result: String) {

    }

    /**
     * The hooks do nothing by default, and a subclass overrides only the ones it needs.
     */
    protected open fun onComplete() {

    }


    /**
     * Gets the body, or an empty string, on a network error or when the body is malformed JSON.
     */
    protected open fun onError(result: String) {

    }

    /**
     * 解析为JSONObject的结果
     *
     * @param jsonObject
     */
    protected open fun onObjectSuccess(jsonObject: JSONObject) {

    }

    /**
     * 解析为JSONArray的结果
     */
    protected open fun onArraySuccess(array: JSONArray) {

    }

    private fun toast(s: String) {
        // The application context keeps the toast from holding the Activity. Without a context there is no toast.
        context?.let { Toast.makeText(it.applicationContext, s, Toast.LENGTH_SHORT).show() }
    }


}
