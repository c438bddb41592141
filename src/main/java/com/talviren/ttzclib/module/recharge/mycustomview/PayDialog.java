/*
 * Starts payment in an external app from a dialog that holds a hidden WebView. onCreate picks a
 * source in order: the HTML form when present, then an http(s) payUrl, then any other non-empty
 * payUrl, which is opened directly. Links inside the page that are not http are passed to openApp.
 * openApp launches the matching app, reports a failure to the listener, and closes the dialog in
 * every case.
 */
package com.talviren.ttzclib.module.recharge.mycustomview;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talviren.ttzclib.R;

/**
 * Opens a pay order in the pay app: the order's URL (or HTML form) is loaded out of sight, and the
 * app link it leads to is handed to the app that handles it.
 */
public class PayDialog extends Dialog {
    /**
     * Indexed by payType for the waiting text, so payType must be 0 to 4 or onCreate throws.
     */
    private static final String[] PAY_NAMES = {"支付宝", "微信", "QQ", "银行转账", "在线网银"};
    private final int payType;
    private final String payUrl;
    private final String htmlString;
    private final OnPayListener listener;

    public PayDialog(int payType, Context context, boolean cancelable, String payUrl, String htmlString, OnPayListener listener) {
        super(context);
        setCancelable(cancelable);
        this.payType = payType;
        this.payUrl = payUrl;
        this.htmlString = htmlString;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        ((TextView) findViewById(R.id.tv_pay_hint)).setText("正在调起" + PAY_NAMES[payType] + "，请稍候…");
        WebView webView = findViewById(R.id.wv_pay);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http")) {
                    return false;
                }
                openApp(url);
                return true;
            }
        });
        // When all three sources are empty, nothing is loaded and the dialog stays up until it is
        // cancelled, if it can be.
        if (!TextUtils.isEmpty(htmlString)) {
            webView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
        } else if (!TextUtils.isEmpty(payUrl) && payUrl.startsWith("http")) {
            webView.loadUrl(payUrl);
        } else if (!TextUtils.isEmpty(payUrl)) {
            openApp(payUrl);
        }
    }

    private void openApp(String url) {
        try {
            // parseUri with URI_INTENT_SCHEME reads both "intent:" URIs and plain app schemes. The
            // added BROWSABLE category and the cleared component limit the launch to activities
            // that accept links, never a component named in the URI.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            listener.onAppNotInstalled(payType);
        } catch (Exception e) {
            listener.onLaunchFailed();
        }
        // The dialog closes after the first app link, whether or not the launch worked.
        dismiss();
    }

    public interface OnPayListener {
        void onAppNotInstalled(int type);

        void onLaunchFailed();
    }
}
