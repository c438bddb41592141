/*
 * Shows a payment page in a WebView, titled with the "title" extra plus "充值". It loads the
 * "string" extra as HTML when that is present and not the text "null", otherwise the "url" extra
 * under the same test. Links whose scheme is not http, https or ftp are turned into intents for
 * other apps. Links under one payment prefix open in a new instance of this screen, and all other
 * links load in place. The back key and the back icon both close the screen.
 */
package com.talviren.ttzclib.module.recharge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talviren.commonlib.base.BaseActivity;
import com.talviren.commonlib.utils.ToastUtils;
import com.talviren.ttzclib.R;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.wv_zxwy)
    WebView webView;
    @BindView(R.id.iv_back_title_007)
    ImageView iv_back_title_007;
    @BindView(R.id.tvTitle_007)
    TextView tvTitle_007;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;

    private String url;
    String title;
    /**
     * HTML text passed by RechargeActivity; when usable it takes priority over url.
     */
    String htmlData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        htmlData = getIntent().getStringExtra("string");
        tvTitle_007.setText(title + "充值");
        initWebView();
    }

    @OnClick({R.id.iv_back_title_007})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_title_007:
                finish();
                break;
        }
    }

    private void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("xhx--", url);
                if (handleSpecialUrl(view, url))
                    return true;
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // 设置属性
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设定支持viewport
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //设置WebView属性，能够执行Javascript脚本
        settings.setJavaScriptEnabled(true);
        //设置可以访问文件
        settings.setAllowFileAccess(true);
        //设置支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//单列显示
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even if it has expired and fetches only when
        // no copy exists.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides only at exactly 100 and reappears if a later load reports less.
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);
                } else {
                    progressBar1.setVisibility(View.VISIBLE);
                    progressBar1.setProgress(newProgress);
                }
            }
        });
        //加载需要显示的网页
        if (!TextUtils.isEmpty(htmlData) && htmlData != null && !"".equals(htmlData) && !"null".equals(htmlData)) {
            // The HTML is loaded with an empty base URL, so relative links in it have no base to
            // resolve against.
            webView.loadDataWithBaseURL("", htmlData, "text/html", "utf-8", "");
        } else if (!TextUtils.isEmpty(url) && url != null && !"".equals(url) && !"null".equals(url)) {
            webView.loadUrl(url);
        }
    }


    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish is called and then the default handling still runs, so the key does not navigate
        // back within the WebView's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only when the link was handed off, either to another app or to a new
     * WebViewActivity. False lets the WebView load it normally.
     */
    private boolean handleSpecialUrl(WebView webView, String url) {
        if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
            Intent intent;
            try {
                // URI_INTENT_SCHEME also accepts "intent:" URIs and builds the intent they
                // describe.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (Exception e) {
                String errMsg = e.getLocalizedMessage();
                Log.e("xhx", errMsg);
                // A failure whose message mentions no handling activity becomes an install hint
                // naming the page title; any other failure only logs.
                if (errMsg.contains("No Activity found to handle Intent")) {
                    ToastUtils.INSTANCE.showShort("请先安装" + title);
                }
                return false;
            }
            // Adding BROWSABLE and clearing component and selector limits the launch to activities
            // that accept browsable links, whatever target the URI named.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            try {
                startActivity(intent);
                return true;
            } catch (Exception e) {
                String errMsg = e.getLocalizedMessage();
                Log.e("xhx", errMsg);
                if (errMsg.contains("No Activity found to handle Intent")) {
                    ToastUtils.INSTANCE.showShort("请先安装" + title);
                }
                return false;
            }
        } else if (url.startsWith("https://h5pay.jd.com/jdpay/")) {
            Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            startActivity(intent);
            return true;
        }
        return false;
    }
}
