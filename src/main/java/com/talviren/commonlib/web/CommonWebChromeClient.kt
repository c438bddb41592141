package com.talviren.commonlib.web

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Hands a page's file input (<input type="file">) to the [FileChooserListener].
 */
abstract class CommonWebChromeClient(private val listener: FileChooserListener) : WebChromeClient() {

    /**
     * The listener owns the chooser: opening the picker and delivering its result are up to it.
     */
    interface FileChooserListener {
        /** Returns true when it keeps [filePathCallback] and answers it later. */
        fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean
    }

    /**
     * With true, the callback must get exactly one answer (null to cancel) before the page can
     * open another chooser. With false, the WebView cancels the chooser itself.
     */
    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean =
        listener.onShowFileChooser(webView, filePathCallback, fileChooserParams)
}
