/*
 * Checks the login password change screen for demo01. open() starts UpdatePwdActivity from the
 * host, takes the recorded intent and builds the activity from it. submit() fills the old, new and
 * repeated passwords and taps the action button. One test expects the new password to reach
 * SsczState and the screen to close. The other covers the server refusing a wrong old password and
 * the screen refusing mismatched new ones, with the stored password left as it was.
 */
package com.talviren.ssczlib.module.usercenter.activity

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.talviren.ssczlib.R
import com.talviren.ssczlib.host
import com.talviren.ssczlib.loginAs
import com.talviren.ssczlib.startSscz
import org.junit.Assert.assertEquals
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
import standin.visibleTexts

@RunWith(RobolectricTestRunner::class)
class UpdatePwdActivityTest {

    @Before
    fun setUp() {
        startSscz()
        // Every test here starts logged in as demo01, whose stored password is 123456.
        loginAs("demo01")
    }

    private fun open(): UpdatePwdActivity {
        val app = host()
        UpdatePwdActivity.start(app)
        val intent: Intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(UpdatePwdActivity::class.java, intent).setup().get()
    }

    /**
     * rep defaults to new, so a two-argument call submits matching passwords.
     */
    private fun UpdatePwdActivity.submit(old: String, new: String, rep: String = new) {
        findViewById<EditText>(R.id.etPwdOld).setText(old)
        findViewById<EditText>(R.id.etPwd).setText(new)
        findViewById<EditText>(R.id.etPwdRep).setText(rep)
        findViewById<Button>(R.id.btnAction).performClick()
    }

    @Test
    fun changesTheLoginPassword() {
        val activity = open()
        // The screen shows the logged-in user's name.
        assertTrue(visibleTexts(activity).contains("demo01"))
        activity.submit("123456", "654321")
        assertTrue(idleUntil { activity.isFinishing })
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals("654321", SsczState.accounts.getValue("demo01").password)
    }

    @Test
    fun wrongOldPasswordShowsTheServersMessage() {
        val activity = open()
        activity.submit("111111", "654321")
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "原密码错误" })
        // A mismatch is caught before any request, so its toast is read without waiting.
        activity.submit("123456", "654321", "654320")
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast())
        // Neither refused attempt changed the stored password.
        assertEquals("123456", SsczState.accounts.getValue("demo01").password)
    }
}
