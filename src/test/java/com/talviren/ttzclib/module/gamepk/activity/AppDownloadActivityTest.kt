package com.talviren.ttzclib.module.gamepk.activity

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.okdownload.OkDownloadProvider
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.weight.dialog.BaseDialog
import com.talviren.ttzclib.R
import com.talviren.ttzclib.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.idleUntil

@RunWith(RobolectricTestRunner::class)
class AppDownloadActivityTest {
    private val host by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Test
    fun theAppIsOfferedAsAQrCodeAndDownloads() {
        startStandIn()
        // The platform creates the manifest's providers when the app starts; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        AppDownloadActivity.launch(host, "${StandInServer.url}download/app.apk")
        val activity = Robolectric.buildActivity(AppDownloadActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals(CommonLib.appName, activity.findViewById<TextView>(R.id.tvAppName).text.toString())
        assertNotNull(activity.findViewById<ImageView>(R.id.ivAppQRCode).drawable)

        // No external storage: the file goes to the app's cache, which the FileProvider shares here.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED)
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true)
        activity.findViewById<View>(R.id.actionDownload).performClick()
        assertTrue(idleUntil(10000) { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_VIEW })
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).nextStartedActivity.type)
        assertTrue(ShadowDialog.getLatestDialog() is BaseDialog)
        assertTrue(activity.cacheDir.listFiles()!!.any { it.name.endsWith("app.apk") && it.length() == 2048L })
    }

    @Test
    fun noDownloadAddressOpensNothing() {
        AppDownloadActivity.launch(host, "")
        assertNull(shadowOf(host).nextStartedActivity)
        assertEquals("找不到下载地址", ShadowToast.getTextOfLatestToast())
    }
}
