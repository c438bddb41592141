/*
 * Tests the WebView of CustomerServiceActivity: that it loads the kefu page under
 * StandInServer.url with JavaScript on, and how it answers a page's file chooser. The second test
 * calls onShowFileChooser directly and grants storage read permission. It picks the first item of
 * the chooser dialog and returns a file path that does not exist. The page's callback must then
 * receive exactly one null.
 */
package com.talviren.ssczlib.module.homepage.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView
import com.talviren.ssczlib.R
import com.talviren.ssczlib.host
import com.talviren.ssczlib.startSscz
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import standin.StandInServer
import standin.idleUntil

@RunWith(RobolectricTestRunner::class)
class CustomerServiceActivityTest {

    @Test
    fun loadsTheChatPageTheServerNames() {
        startSscz()
        val host = host()
        CustomerServiceActivity.start(host)
        // Built from the intent that start() produced, so whatever start() puts in it reaches
        // onCreate.
        val activity = Robolectric.buildActivity(CustomerServiceActivity::class.java, shadowOf(host).nextStartedActivity)
                .setup().get()
        val web = activity.findViewById<WebView>(R.id.mKeFuWeb)
        // Loading is asynchronous; lastLoadedUrl holds the most recent loadUrl on the shadow
        // WebView.
        assertTrue(idleUntil { shadowOf(web).lastLoadedUrl == StandInServer.url + "kefu" })
        assertTrue(web.settings.javaScriptEnabled)
    }

    @Test
    fun aPickedPictureWithNoFileAnswersThePageWithNothing() {
        startSscz()
        val activity = Robolectric.buildActivity(CustomerServiceActivity::class.java).setup().get()
        val answers = ArrayList<Array<Uri>?>()
        activity.onShowFileChooser(null, ValueCallback { answers.add(it) }, null)
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Item 0 starts the picker activity whose result is delivered on the next line.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK,
                Intent().setData(Uri.parse("file:///sdcard/DCIM/gone.jpg")))
        // Exactly one answer, and it is null rather than an empty array.
        assertEquals(listOf<Array<Uri>?>(null), answers)
    }
}
