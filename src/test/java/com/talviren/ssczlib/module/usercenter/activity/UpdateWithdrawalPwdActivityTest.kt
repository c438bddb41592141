/*
 * Covers the withdrawal PIN entry point. UpdateWithdrawalPwdActivity.start leads to
 * SheZhiMiMaActivity when the account's pinCode is null and to UpdateWithdrawalPwdActivity when
 * demo01 has its PIN, so launch() builds whatever class the recorded intent names. Before each
 * test the RxJava computation scheduler is swapped for a TestScheduler, and it is reset after.
 * This lets the change test step past the button's throttle window between submissions without
 * real waiting.
 */
package com.talviren.ssczlib.module.usercenter.activity

import android.widget.Button
import android.widget.EditText
import com.talviren.ssczlib.R
import com.talviren.ssczlib.host
import com.talviren.ssczlib.loginAs
import com.talviren.ssczlib.module.tikuan.activity.SheZhiMiMaActivity
import com.talviren.ssczlib.session.UserSession
import com.talviren.ssczlib.startSscz
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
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
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UpdateWithdrawalPwdActivityTest {
    /** The button is throttled for 2 s: the test moves this clock instead of waiting. */
    private val clock = TestScheduler()

    @Before
    fun setUp() {
        startSscz()
        // Installed before any screen is launched, so that a throttle the screen builds on the
        // computation scheduler runs on clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    /**
     * Restores the default schedulers so clock does not carry into other tests.
     */
    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun launch(): Any {
        val app = host()
        UpdateWithdrawalPwdActivity.start(app)
        val intent = shadowOf(app).nextStartedActivity
        // The target class is read from the intent because which screen opens depends on the
        // account's pinCode.
        val type = Class.forName(intent.component!!.className)
        // Unchecked cast to an Activity class; callers cast the result to the screen they expect.
        return Robolectric.buildActivity(type as Class<android.app.Activity>, intent).setup().get()
    }

    @Test
    fun withoutAPinTheFirstPinIsSet() {
        // Clearing demo01's pinCode before logging in sends start() to the set-PIN screen.
        SsczState.accounts.getValue("demo01").pinCode = null
        loginAs("demo01")
        val activity = launch() as SheZhiMiMaActivity
        activity.findViewById<EditText>(R.id.etWithdrawalPwd).setText("135790")
        activity.findViewById<EditText>(R.id.etWithdrawalPwdRep).setText("135790")
        activity.findViewById<Button>(R.id.btnAction).performClick()
        assertTrue(idleUntil { activity.isFinishing })
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast())
        assertEquals("135790", SsczState.accounts.getValue("demo01").pinCode)
        // Setting the first PIN leaves the user enabled.
        assertTrue(UserSession.isUserEnabled())
    }

    @Test
    fun changesThePinAfterItsChecks() {
        loginAs("demo01")
        val activity = launch() as UpdateWithdrawalPwdActivity
        fun submit(old: String, new: String, rep: String): String? {
            activity.findViewById<EditText>(R.id.etWithdrawalPwdOld).setText(old)
            activity.findViewById<EditText>(R.id.etWithdrawalPwd).setText(new)
            activity.findViewById<EditText>(R.id.etWithdrawalPwdRep).setText(rep)
            activity.findViewById<Button>(R.id.btnAction).performClick()
            // Moves clock 3 s, past the 2 s throttle, so the next tap in this test is not
            // swallowed.
            clock.advanceTimeBy(3, TimeUnit.SECONDS)
            return ShadowToast.getTextOfLatestToast()
        }
        // demo01's current PIN is 666666. The four refusals are a four-digit old PIN, a
        // three-digit new PIN, a mismatched repeat, and a new PIN equal to the old one.
        assertEquals("请输入6位旧密码", submit("6666", "123123", "123123"))
        assertEquals("请输入6位新密码", submit("666666", "123", "123"))
        assertEquals("两次密码输入不一致", submit("666666", "123123", "123124"))
        assertEquals("旧密码不能和新密码相同", submit("666666", "666666", "666666"))
        // A valid change; its success comes after the server replies, so it is waited for below.
        submit("666666", "123123", "123123")
        assertTrue(idleUntil { activity.isFinishing })
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals("123123", SsczState.accounts.getValue("demo01").pinCode)
    }
}
