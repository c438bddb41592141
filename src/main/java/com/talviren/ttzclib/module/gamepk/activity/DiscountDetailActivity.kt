/*
 * Shows a promotion's details in a WebView under a fixed title. The content comes from the "url"
 * extra, either as an address to open or as HTML text to render.
 */
package com.talviren.ttzclib.module.gamepk.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.util.setOnClick
import com.talviren.ttzclib.R

/**
 * 优惠详情: extra "url" is the promotion's page, or its HTML text.
 */
class DiscountDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discount_detail)
        findViewById<TextView>(R.id.tvTitle_007).text = "优惠详情"
        findViewById<View>(R.id.iv_back_title_007).setOnClick { onBackPressed() }

        // A missing extra becomes an empty string, which fails the "http" test and is rendered as
        // an empty HTML page.
        val content = intent.getStringExtra("url") ?: ""
        val webView = findViewById<WebView>(R.id.wvDiscountDetail)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        // The prefix test covers both http and https addresses. Text such as "<p>…</p>" goes to
        // the HTML branch.
        if (content.startsWith("http")) {
            webView.loadUrl(content)
        } else {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
        }
    }
}
