/*
 * Stand-in of OkGo's StringCallback (see com.lzy.okgo.OkGo): the calls a request makes on the main
 * thread, onFinish last.
 */
package com.lzy.okgo.callback

import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response

abstract class StringCallback {

    /**
     * Never called in this stub; OkGo reports upload progress for request bodies.
     */
    open fun uploadProgress(progress: Progress) {
    }

    open fun onCacheSuccess(response: Response<String>) {
    }

    /** A network error or a status other than 2xx; the body is null. */
    open fun onError(response: Response<String>?) {
    }

    abstract fun onSuccess(response: Response<String>?)

    open fun onFinish() {
    }
}
