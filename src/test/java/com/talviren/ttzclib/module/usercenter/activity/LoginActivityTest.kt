/*
 * Tests LoginActivity's log-in and register flows. open() builds the activity and waits for the
 * captcha image to load. submit() fills the user name, the password and the one captcha code
 * TtzcRoutes holds, then taps submit. The tests check the result code and AccountManager after
 * success, the server's message and a single captcha after a wrong password, a local refusal of an
 * empty field, and that registering creates the account and logs in.
 */
package com.talviren.ttzclib.module.usercenter.activity

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.module.account.AccountManager
import com.talviren.ttzclib.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.TtzcRoutes
import standin.idleUntil
import standin.visibleTexts

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun setUp() = startStandIn()

    private fun open(): Activity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertTrue(idleUntil { activity.findViewById<ImageView>(R.id.ivCode).drawable != null })
        return activity
    }

    private fun Activity.fill(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.submit(username: String, password: String) {
        fill(R.id.etUsername, username)
        fill(R.id.etPassword, password)
        // single() throws unless exactly one captcha is held, so submit() must come after open()
        // has waited for the captcha image.
        fill(R.id.etCode, TtzcRoutes.captchas.values.single())
        findViewById<android.view.View>(R.id.btnSubmit).performClick()
    }

    @Test
    fun demoLogsInAndReturnsOk() {
        val activity = open()
        activity.submit("demo", "123456")
        assertTrue(idleUntil { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(AccountManager.isLoggedIn())
        assertEquals("demo", AccountManager.username)
        assertEquals(1280.5, AccountManager.getBalance(), 0.001)
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndANewCaptcha() {
        val activity = open()
        activity.submit("demo", "wrong")
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" })
        assertFalse(AccountManager.isLoggedIn())
        assertFalse(activity.isFinishing)
        // The wait ends once exactly one captcha is held again after the failed attempt.
        assertTrue(idleUntil { TtzcRoutes.captchas.size == 1 })
    }

    @Test
    fun anEmptyFieldIsRefusedBeforeAnyRequest() {
        val activity = open()
        activity.fill(R.id.etUsername, "demo")
        activity.findViewById<android.view.View>(R.id.btnSubmit).performClick()
        // The toast is read right after the click, with no wait, so the empty password is refused
        // before any request is made.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun registerCreatesTheAccountAndLogsIn() {
        val activity = open()
        activity.findViewById<android.view.View>(R.id.rbRegister).performClick()
        assertTrue(visibleTexts(activity).contains("注册"))
        // The repeat field gets the same password that submit() types next.
        activity.fill(R.id.etRePassword, "abcdef")
        activity.submit("newbie", "abcdef")
        assertTrue(idleUntil { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("newbie", AccountManager.username)
        assertTrue(TtzcRoutes.accounts.containsKey("newbie"))
    }
}
