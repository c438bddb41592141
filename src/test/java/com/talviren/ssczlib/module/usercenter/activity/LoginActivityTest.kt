/*
 * Drives LoginActivity through Robolectric against the server whose data sits in SsczState. Each
 * test opens the screen from the host activity with open(), which waits until the picture code has
 * loaded. It then fills the name, password and code fields and taps login with fill(). Outcomes
 * are read in three places: the activity's finishing state and result code, the latest toast, and
 * UserSession or SsczState. Results that depend on a server reply are polled with idleUntil rather
 * than read once.
 */
package com.talviren.ssczlib.module.usercenter.activity

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.talviren.ssczlib.R
import com.talviren.ssczlib.session.UserSession
import com.talviren.ssczlib.host
import com.talviren.ssczlib.startSscz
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
import standin.SsczState
import standin.idleUntil

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * Runs startSscz before every test; the tests rely on the account demo01 with password 123456
     * being there to log in with.
     */
    @Before
    fun setUp() = startSscz()

    /** Opens the screen the way SsczActivity does and waits for the picture token. */
    private fun open(): LoginActivity {
        val host = host()
        LoginActivity.start(host)
        // LoginActivity.start only asks the host to start the screen, and Robolectric records that
        // request instead of launching it, so the test takes the intent and builds the activity
        // itself.
        val started = shadowOf(host).nextStartedActivityForResult
        // Pins the request code that LoginActivity.start uses to 1000.
        assertEquals(1000, started.requestCode)
        // setup() takes the activity through create, start and resume, so its views exist for
        // findViewById.
        val activity = Robolectric.buildActivity(LoginActivity::class.java, started.intent).setup().get()
        // the code's token is the activity's once its picture shows
        assertTrue(idleUntil { SsczState.captchas.isNotEmpty() && activity.findViewById<ImageView>(R.id.ivPicToken).drawable != null })
        return activity
    }

    /**
     * By default the code is the last value in SsczState.captchas, which after open() belongs to
     * the shown picture; passing code overrides it, as the empty-field test does with an empty
     * string.
     */
    private fun LoginActivity.fill(user: String, password: String, code: String = SsczState.captchas.values.last()) {
        findViewById<EditText>(R.id.etUserName).setText(user)
        findViewById<EditText>(R.id.etPassword).setText(password)
        findViewById<EditText>(R.id.etImgCode).setText(code)
        // All three fields are set before the tap, so validation sees the new values; fill taps
        // even when a field is empty.
        findViewById<Button>(R.id.btnLogin).performClick()
    }

    @Test
    fun logsInWithThePictureCodeAndPrefillsTheLastName() {
        // The name stored here is what the name field is expected to show pre-filled after open().
        UserSession.setPhone("demo01")
        val activity = open()
        assertEquals("demo01", activity.findViewById<EditText>(R.id.etUserName).text.toString())
        activity.fill("demo01", "123456")
        // Finishing follows the server's reply, so it is polled rather than checked at once.
        assertTrue(idleUntil { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertEquals("demo01", UserSession.getUsername())
        assertTrue(UserSession.isUserEnabled())
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStaysLoggedOut() {
        val activity = open()
        activity.fill("demo01", "000000")
        // The toast text is the server's message for a wrong password, so the test waits for that
        // exact text.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" })
        assertFalse(activity.isFinishing)
        assertFalse(UserSession.isLoggedIn())
    }

    @Test
    fun emptyFieldIsRefused() {
        val activity = open()
        // An empty name is refused before any request, so the toast is read right away without
        // idling.
        activity.fill("", "123456")
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast())
        activity.fill("demo01", "123456", "")
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())
        // No session exists on the server, so neither refused attempt reached the login call.
        assertEquals(0, SsczState.sessions.size)
    }

    @Test
    fun registersANewAccount() {
        val activity = open()
        // tvSwitch turns the screen into registration, after which etPassword2 takes the repeated
        // password.
        activity.findViewById<TextView>(R.id.tvSwitch).performClick()
        activity.findViewById<EditText>(R.id.etPassword2).setText("abc123")
        activity.fill("newuser", "abc123")
        assertTrue(idleUntil { activity.isFinishing })
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast())
        assertTrue(SsczState.accounts.containsKey("newuser"))
        assertEquals("newuser", UserSession.getUsername())
        // A newly registered account is not enabled, unlike demo01 in the login test.
        assertFalse(UserSession.isUserEnabled())
    }
}
