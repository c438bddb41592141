/*
 * Tests UpdateUserThumbActivity, where tapping an avatar uploads it. pickThird() opens the screen,
 * waits for the six avatars and taps the third. With a valid session, the pick is saved on the
 * demo account and in AccountManager. With an expired session, HomeActivity and LoginActivity are
 * started. With TtzcRoutes.refuseTokens set, a Token异常 toast shows and nothing is started. Each
 * test logs in before calling pickThird(), since the screen is built there.
 */
package com.talviren.ttzclib.module.usercenter.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.logInDemo
import com.talviren.ttzclib.module.account.AccountManager
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity
import com.talviren.ttzclib.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.TtzcRoutes
import standin.idleUntil

@RunWith(RobolectricTestRunner::class)
class UpdateUserThumbActivityTest {

    @Before
    fun setUp() = startStandIn()

    /** Opens the screen and taps the third avatar once the grid shows. */
    private fun pickThird(): Activity {
        val activity = Robolectric.buildActivity(UpdateUserThumbActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.rvThumbs)
        assertTrue(idleUntil { grid.childCount == 6 })
        grid.getChildAt(2).performClick()
        return activity
    }

    @Test
    fun aPickedAvatarIsUploadedAndKept() {
        logInDemo()
        val activity = pickThird()
        assertTrue(idleUntil { activity.isFinishing })
        // avatars[2] is the third grid entry; the server account and AccountManager must both hold
        // it.
        val third = TtzcRoutes.avatars[2]
        assertEquals(third, TtzcRoutes.accounts.getValue("demo").thumb)
        assertEquals(third, AccountManager.thumb)
        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anExpiredSessionRestartsHomeAndOpensLogin() {
        logInDemo(session = "expired")
        pickThird()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertTrue(idleUntil { app.peekNextStartedActivity() != null })
        // Two intents are taken and keyed by class name, so the checks do not depend on which
        // activity was started first; getValue throws if either is missing.
        val started = listOf(app.nextStartedActivity, app.nextStartedActivity).associateBy { it.component!!.className }
        val home = started.getValue(HomeActivity::class.java.name)
        // HomeActivity gets NEW_TASK and CLEAR_TASK, so the existing task is cleared, while
        // LoginActivity gets NEW_TASK only.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, home.flags)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getValue(LoginActivity::class.java.name).flags)
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast())
        // the loading dialog does not outlive the request
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aRefusedTokenToastsAndStartsNothing() {
        logInDemo()
        TtzcRoutes.refuseTokens = true
        val activity = pickThird()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Token异常" })
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
