package com.talviren.ssczlib.module.homepage.activity

import android.webkit.WebView
import com.talviren.ssczlib.R
import com.talviren.ssczlib.host
import com.talviren.ssczlib.startSscz
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.idleUntil

@RunWith(RobolectricTestRunner::class)
class CustomerServiceActivityTest {

    @Test
    fun loadsTheChatPageTheServerNames() {
        startSscz()
        val host = host()
        CustomerServiceActivity.start(host)
        val activity = Robolectric.buildActivity(CustomerServiceActivity::class.java, shadowOf(host).nextStartedActivity)
                .setup().get()
        val web = activity.findViewById<WebView>(R.id.mKeFuWeb)
        assertTrue(idleUntil { shadowOf(web).lastLoadedUrl == StandInServer.url + "kefu" })
        assertTrue(web.settings.javaScriptEnabled)
    }
}
