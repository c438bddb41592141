/*
 * Tests AppDownloadActivity: reaching it from the home APP button, its name and QR code, a
 * download that falls back to the cache and opens an install intent, a launch with no address, and
 * a QR save that cannot create its folder. host is a plain Activity built lazily and used only as
 * the starting context for launch.
 */
package com.talviren.ttzclib.module.gamepk.activity

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.okdownload.OkDownloadProvider
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.weight.dialog.BaseDialog
import com.talviren.ttzclib.R
import com.talviren.ttzclib.logInDemo
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity
import com.talviren.ttzclib.module.gamek3.data.BalancePoller
import com.talviren.ttzclib.startStandIn
import org.junit.After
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
import standin.visibleTexts
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppDownloadActivityTest {
    /**
     * by lazy builds it on first use, so tests that never touch host build no extra activity.
     */
    private val host by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    // The poller's queue outlives the test's looper, whose pending ticks are dropped.
    @After
    fun tearDown() = BalancePoller.pendingQueue.clear()

    @Test
    fun theHomePagesAppIsOfferedAsAQrCodeAndDownloads() {
        startStandIn()
        logInDemo()
        // The platform creates the manifest's providers when the app starts; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertTrue(idleUntil { visibleTexts(home).contains("欢迎来到彩票大厅，充值即送彩金，详情请咨询在线客服。") })
        home.findViewById<View>(R.id.tvAPP).performClick()
        // The intent the home button started is given to the new controller, so the activity gets
        // the same extras.
        val activity = Robolectric.buildActivity(AppDownloadActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertEquals(CommonLib.appName, activity.findViewById<TextView>(R.id.tvAppName).text.toString())
        assertNotNull(activity.findViewById<ImageView>(R.id.ivAppQRCode).drawable)

        // No external storage: the file goes to the app's cache, which the FileProvider shares here.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED)
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true)
        activity.findViewById<View>(R.id.actionDownload).performClick()
        // A 10000 timeout, above the default, leaves time for the download;
        // peekNextStartedActivity leaves the intent queued for the next line.
        assertTrue(idleUntil(10000) { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_VIEW })
        // The view intent carries the APK MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).nextStartedActivity.type)
        assertTrue(ShadowDialog.getLatestDialog() is BaseDialog)
        // A 2048-byte file ending in app.apk in cacheDir shows the download was written to the
        // cache in full.
        assertTrue(activity.cacheDir.listFiles()!!.any { it.name.endsWith("app.apk") && it.length() == 2048L })
    }

    @Test
    fun noDownloadAddressOpensNothing() {
        // An empty address starts nothing and only shows a toast.
        AppDownloadActivity.launch(host, "")
        assertNull(shadowOf(host).nextStartedActivity)
        assertEquals("找不到下载地址", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun savingTheQrCodeWhereNoFolderCanBeMadeDoesNotCrash() {
        // a file stands where the QrCode folder would be made
        File(Environment.getExternalStorageDirectory(), "QrCode").apply { parentFile!!.mkdirs(); writeText("") }
        startStandIn()
        val intent = Intent().putExtra("extra_url", "${StandInServer.url}download/app.apk")
        // extra_url is the extra the activity reads its download address from.
        val activity = Robolectric.buildActivity(AppDownloadActivity::class.java, intent).setup().get()
        // A long press on the QR code opens a list dialog.
        activity.findViewById<View>(R.id.ivAppQRCode).performLongClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Clicks item 0 with a null view and id 0.
        dialog.listView.performItemClick(null, 0, 0)
        // Passes if no success toast appeared, including when no toast was shown; reaching this
        // line means the save did not throw.
        assertTrue(ShadowToast.getTextOfLatestToast()?.startsWith("保存成功") != true)
    }
}
