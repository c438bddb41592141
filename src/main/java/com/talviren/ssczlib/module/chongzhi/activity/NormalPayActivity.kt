/*
 * Shows a payment page in a WebView. On a normal launch it URL-encodes the PayTransfer form fields
 * plus the session username and token, then POSTs them to the server base URL joined with the
 * transfer's path. Links to the JD pay page open a new instance of this activity, which gets only
 * that url and loads it directly. Other non-web schemes are parsed as intent URIs and handed to
 * other apps. JavaScript alerts become toasts, and page progress drives a progress bar.
 */
package com.talviren.ssczlib.module.chongzhi.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.talviren.commonlib.utils.Preferences
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.commonlib.util.showToast
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.PayTransfer
import com.talviren.ssczlib.session.UserSession
import kotlinx.android.synthetic.main.s_activity_normal_pay.*
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class NormalPayActivity: CZBaseActivity() {

    override fun getLayoutId() :Int {
        return R.layout.s_activity_normal_pay
    }

    

    /**
     * Set in initView before any page loads. handleUrl reuses it as the relaunch title and inside
     * the install prompt.
     */
    lateinit var payTitle :String

    override fun initView() {

        // Both start and the relaunch in handleUrl supply this extra, and assigning it to a
        // non-null String requires it.
        payTitle = intent.getStringExtra("title")
        setTitle("充值订单详情")

        // Runs before any load, so the clients and settings apply to the very first request.
        setupWebView()
        // the JD wallet page relaunches this screen with its url only
        intent.getStringExtra("url")?.let { wvContent.loadUrl(it); return }

        // Requires the payTransfer extra put by start.
        val data = intent.getSerializableExtra("payTransfer") as PayTransfer
        postPayForm(data)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        wvContent.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // True means handleUrl consumed the navigation. False lets the WebView load the
                // url itself.
                if (handleUrl(view, url)) {
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        // 允许JavaScript执行
        val webSettings = wvContent.settings
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.javaScriptCanOpenWindowsAutomatically = true  //支持通过JS打开新窗口
        webSettings.useWideViewPort = true   //将图片调整到适合webview的大小
        webSettings.loadWithOverviewMode = true  // 缩放至屏幕的大小
        webSettings.javaScriptEnabled = true    //支持js
        webSettings.allowFileAccess = true      //设置可以访问文件
        webSettings.builtInZoomControls = true  //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setSupportZoom(true)        //设置可以支持缩放
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN   //设置自适应屏幕，两者合用
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK     //优先使用缓存
        wvContent.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                val progressBar = findViewById<ProgressBar>(R.id.progressBar1)
                // At 100 the bar hides. Any other value, for example 40, shows the bar at 40.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE//加载完网页进度条消失
                } else {
                    progressBar.visibility = View.VISIBLE//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress)//设置进度值
                }
            }

            override fun onJsAlert(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean {

                // Cancelling makes the page's alert() return without a dialog. A null message
                // falls back to the default handling.
                if (message != null) {
                    showToast(message)
                    jsResult!!.cancel()
                    return true
                }
                return super.onJsAlert(webView, url, message, jsResult)
            }
        }
    }

    private fun postPayForm(data: PayTransfer) {
        // Every value goes through toString first, so a null field is sent as the text "null".
        fun encode(value: Any?) = URLEncoder.encode(value.toString(), "UTF-8")
        var postData = ""
        try {
            // Fields are joined with &. isApp is the fixed literal 1, and username and sid come
            // from UserSession.
            postData =
                    "url=" + encode(data.form.url) + "&" +
                    "money=" + encode(data.form.money) + "&"+
                    "channel=" + encode(data.form.channel) + "&" +
                    "showNum=" + encode(data.form.showNum) + "&" +
                    "time=" + encode(data.form.time) + "&" +
                    "bank=" + encode(data.form.bank) + "&" +
                    "userId=" + encode(data.form.userId) + "&" +
                    "sign=" + encode(data.form.sign) + "&" +
                    "type=" + encode(data.form.type) + "&" +
                    "username=" + encode(UserSession.username) + "&" +
                    "isApp=" + "1" + "&" +
                    "sid=" + encode(UserSession.token)
        } catch (e: UnsupportedEncodingException) {
            // On failure postData keeps its initial value and is still posted below.
            e.printStackTrace()
        }

        val url = Preferences.serverUrl.removeSuffix("/") + data.path


        // postUrl sends the form string as the request body, encoded by toByteArray as UTF-8.
        wvContent.postUrl(url, postData.toByteArray())
    }

    private fun handleUrl(view: WebView, url: String): Boolean {
        // Any url starting with http also covers https. These stay in the WebView unless they are
        // JD pay links.
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
            // Opens a fresh instance carrying the url and title. Returning true stops this WebView
            // from navigating.
            if (url.startsWith("https://h5pay.jd.com/jdpay/")) {//京东钱包
                val intent = Intent(this@NormalPayActivity, NormalPayActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("title", payTitle)
                startActivity(intent)
                return true
            } else {
                return false
            }
        } else {
            var intent: Intent? = null
            try {
                // Any other scheme is parsed as an intent URI.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            } catch (e: Exception) {
                val content = e.localizedMessage
                Log.e("xhx", content)
                // When the message says no app can handle the intent, a toast asks the user to
                // install the app named by payTitle.
                if (content.contains("No Activity found to handle Intent")) ToastUtils.showShort("请先安装$payTitle")
                return false
            }

            // With component and selector cleared, the intent resolves by its action and data
            // instead of a named target.
            intent!!.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            try {
                // Returns true once another app takes the intent. On failure it logs, toasts if no
                // handler exists, and returns false.
                startActivity(intent)
                return true
            } catch (e: Exception) {
                val content = e.localizedMessage
                Log.e("xhx", content)
                if (content.contains("No Activity found to handle Intent")) ToastUtils.showShort("请先安装$payTitle")
                return false
            }

        }
    }

    override fun finish() {
        // After destroy, wvContent must not be used again.
        wvContent.clearCache(true)
        wvContent.destroy()
        super.finish()
    }

    companion object {
        /**
         * Puts the payTransfer and title extras that initView reads.
         */
        fun start(context :Context,data : PayTransfer,title :String) {
            val intent = Intent(context, NormalPayActivity::class.java)
            intent.putExtra("payTransfer",data)
            intent.putExtra("title",title)
            context.startActivity(intent)
        }
    }


}
