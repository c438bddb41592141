/*
 * Exercises ChangeNetEnvActivity, which reads server lines from the configured domains address,
 * checks each one and lets the user switch to one. The test points the app config's domains URL at
 * StandInServer and waits for the check to finish. It verifies the line names and that line one
 * timed out. It then confirms the switch dialog and expects the line's address in
 * Preferences.serverUrl and HomeActivity started.
 */
package com.talviren.ttzclib.module.chessgames

import android.widget.LinearLayout
import android.widget.TextView
import com.talviren.commonlib.base.AppConfig
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.utils.Preferences
import com.talviren.commonlib.weight.dialog.CommonDialog
import com.talviren.ttzclib.R
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity
import com.talviren.ttzclib.startStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import standin.idleUntil
import standin.visibleTexts

@RunWith(RobolectricTestRunner::class)
class ChangeNetEnvActivityTest {

    @After
    fun tearDown() {
        // Switching lines overwrites Preferences.serverUrl, so it is pointed back at StandInServer
        // for the tests that follow.
        Preferences.serverUrl = StandInServer.url
    }

    @Test
    fun theLinesAreListedAndAPickedOneBecomesTheServer() {
        startStandIn()
        // Keeps the app name and debug flag; only the base URL and the domains URL are set, both
        // on StandInServer.
        CommonLib.applyConfig(AppConfig(CommonLib.appName, StandInServer.url, CommonLib.isDebug, "${StandInServer.url}domains"))
        val activity = Robolectric.buildActivity(ChangeNetEnvActivity::class.java).setup().get()
        val lines = activity.findViewById<LinearLayout>(R.id.llContainer)
        // The longer wait leaves room for the check of a line that times out.
        assertTrue(idleUntil(10000) { activity.findViewById<TextView>(R.id.tvMessage).text.startsWith("检查完毕") })
        assertEquals(listOf("默认线路", "线路一", "线路二"), (0 until lines.childCount).map {
            lines.getChildAt(it).findViewById<TextView>(R.id.tvLineName).text.toString() })
        // Row 1 is 线路一, whose check timed out.
        assertEquals("超时", lines.getChildAt(1).findViewById<TextView>(R.id.tvNetState).text.toString())

        lines.getChildAt(1).performClick()
        val dialog = ShadowDialog.getLatestDialog() as CommonDialog
        assertTrue(visibleTexts(dialog.window!!.decorView).contains("您确定切换到线路线路一？切换将重启应用"))
        dialog.findViewById<TextView>(R.id.clDialogConfirm).performClick()
        assertEquals("http://localhost:${StandInServer.url.substringAfterLast(":")}", Preferences.serverUrl)
        // Waits until a started activity is recorded, then checks that it is HomeActivity.
        assertTrue(idleUntil { shadowOf(activity).peekNextStartedActivity() != null })
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
