/*
 * Runs a script in the WebView each time any resource loads, before the default handling, so the
 * hiding is repeated on every load of the page.
 */
package com.talviren.ssczlib.module.homepage.activity

import android.webkit.WebView
import android.webkit.WebViewClient

class CustomerServiceWebViewClient : WebViewClient(){
    override fun onLoadResource(view: WebView?, url: String?) {
        // hide the page's return and close-chat buttons
        view?.loadUrl("javascript:function setTop(){document.querySelector('#returnBtn').style.display=\"none\";" +
                "document.querySelector('#closeChatBtn').style.display=\"none\";" +
                "}setTop();")

        super.onLoadResource(view, url)
    }
}
