/*
 * Opens the customer-service page in a WebView under a fixed title. The page's address is read
 * from LotteryConfig when the screen is created.
 */
package com.talviren.ttzclib.module.gamepk.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.util.setOnClick
import com.talviren.ttzclib.R
import com.talviren.ttzclib.module.gamek3.data.LotteryConfig

/**
 * 在线客服: the customer-service page whose address the home data gave (LotteryConfig's kf url).
 */
class NewWebKeFuActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NewWebKeFuActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_web_ke_fu)
        findViewById<TextView>(R.id.tvTitle_007).text = "在线客服"
        findViewById<View>(R.id.iv_back_title_007).setOnClick { onBackPressed() }

        val webView = findViewById<WebView>(R.id.wvKeFu)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps links the page follows inside this WebView instead of
        // handing them to a browser.
        webView.webViewClient = WebViewClient()
        // When no address is stored, an empty string is loaded and the page stays blank.
        webView.loadUrl(LotteryConfig.getKfUrl(this) ?: "")
    }
}
