/*
 * Runs the 棋牌 game in a WebView over three server calls made in a fixed order. login returns the
 * game page address, which is loaded. Only after that does upCoin send the account balance.
 * loginOut is sent when the activity is destroyed, whether it is closed through the floating ball
 * or in another way.
 */
package com.talviren.ttzclib.module.gamepk.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.ttzclib.R
import com.talviren.ttzclib.module.account.AccountManager
import com.talviren.ttzclib.module.gamepk.api.GameApi
import com.talviren.ttzclib.module.gamepk.customview.MyBall
import com.talviren.ttzclib.network.HttpObserver
import com.talviren.ttzclib.network.RetrofitClient
import io.reactivex.schedulers.Schedulers

/**
 * 棋牌: logs in to the game server, moves the balance into the game and shows the game page.
 * The floating ball leaves the game; leaving logs out of it, which moves the coins back.
 */
class QipaiWebActivity : BaseActivity() {
    /**
     * A single API instance serves login, upCoin and loginOut.
     */
    private val gameApi = RetrofitClient.create(GameApi::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qipai_web)
        val webView = findViewById<WebView>(R.id.wvQipai)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        findViewById<MyBall>(R.id.myBall).setMyballLitsener { finish() }

        gameApi.login()
                .compose(RxTransformers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : HttpObserver<String>(this) {
                    override fun onSuccess(data: String) {
                        // The address from login is loaded first, and only then is the coin
                        // transfer started. If login fails, no coins are sent.
                        webView.loadUrl(data)
                        upCoin()
                    }
                })
    }

    private fun upCoin() {
        // The balance is sent with two decimals, so 12.5 goes as "12.50".
        gameApi.upCoin(String.format("%.2f", AccountManager.getBalance()))
                .compose(RxTransformers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : HttpObserver<String>() {
                    override fun onSuccess(data: String) {
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // This call is not bound to the activity's lifecycle, so it still runs after destruction.
        // It runs on an io thread and discards both its result and any error. It is sent even if
        // login never succeeded.
        gameApi.loginOut().subscribeOn(Schedulers.io()).subscribe({ }, { })
    }
}
