/*
 * Builds SsczActivity with Robolectric and checks its bottom tabs, the account tab's login gate
 * and the double-back exit. Each test starts from startGame, which resets StandInServer data and
 * the stored session. tab returns the i-th RadioButton of the radio group, and shown returns the
 * one visible fragment. Because single fails when zero or several fragments are visible, each
 * check of shown also proves the other fragments are hidden.
 */
package com.talviren.ssczlib

import android.widget.RadioButton
import android.widget.RadioGroup
import com.talviren.ssczlib.module.game.fragments.GameFragment
import com.talviren.ssczlib.module.game.fragments.UserCenterFragment
import com.talviren.ssczlib.loginAs
import com.talviren.ssczlib.module.game.startGame
import com.talviren.ssczlib.module.homepage.activity.CustomerServiceActivity
import com.talviren.ssczlib.module.homepage.fragment.LotteryHistoryFragment
import com.talviren.ssczlib.module.usercenter.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.idleUntil
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class SsczActivityTest {

    @Before
    fun setUp() = startGame()

    private fun tab(activity: SsczActivity, i: Int) = activity.findViewById<RadioGroup>(R.id.radioGroup).getChildAt(i) as RadioButton

    private fun shown(activity: SsczActivity) = activity.supportFragmentManager.fragments.single { it.isVisible }

    @Test
    fun tabsShowTheLobbyHistoryServiceAndLogin() {
        val activity = Robolectric.buildActivity(SsczActivity::class.java).setup().get()
        assertTrue(shown(activity) is GameFragment)
        tab(activity, 1).performClick()
        // The fragment switch may be posted rather than done at once, so idleUntil waits for it
        // before asserting.
        idleUntil { shown(activity) is LotteryHistoryFragment }
        assertTrue(shown(activity) is LotteryHistoryFragment)

        tab(activity, 2).performClick()
        // Tab 2 starts CustomerServiceActivity instead of swapping fragments. Once the looper has
        // run 200ms, the lobby tab is checked again and GameFragment is shown.
        assertEquals(CustomerServiceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertTrue(tab(activity, 0).isChecked)
        assertTrue(shown(activity) is GameFragment)

        // not logged in: the account tab opens the login screen and returns to the lobby
        tab(activity, 3).performClick()
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        // Without a session, LoginActivity is started for a result with request code 1000, and the
        // checked tab then returns to the lobby.
        assertEquals(1000, login.requestCode)
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertTrue(tab(activity, 0).isChecked)
    }

    @Test
    fun accountTabWhenLoggedIn() {
        // The demo01 session is saved before the activity is built, so the account tab shows
        // UserCenterFragment instead of starting login.
        loginAs()
        val activity = Robolectric.buildActivity(SsczActivity::class.java).setup().get()
        tab(activity, 3).performClick()
        idleUntil { shown(activity) is UserCenterFragment }
        assertTrue(tab(activity, 3).isChecked)
        assertTrue(shown(activity) is UserCenterFragment)
    }

    @Test
    fun twoBacksWithinOneAndAHalfSecondsExit() {
        val activity = Robolectric.buildActivity(SsczActivity::class.java).setup().get()
        activity.onBackPressed()
        // The first back press only shows the press-again toast and leaves the activity running.
        assertEquals("再按一次退出！", ShadowToast.getTextOfLatestToast())
        assertTrue(!activity.isFinishing)
        // System.exit is refused here so that the test JVM goes on
        System.setSecurityManager(object : SecurityManager() {
            // Turns the System.exit(0) of the second back press into a SecurityException that
            // carries the status. checkPermission allows everything else, including removing this
            // manager in finally.
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
            override fun checkPermission(perm: Permission) {}
        })
        try {
            activity.onBackPressed()
        } catch (e: SecurityException) {
            assertEquals("exit 0", e.message)
        } finally {
            System.setSecurityManager(null)
        }
        // The exception stops onBackPressed at System.exit, so the activity must already have been
        // finishing before exit was called.
        assertTrue(activity.isFinishing)
    }
}
