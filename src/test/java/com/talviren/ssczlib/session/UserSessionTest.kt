/*
 * Checks UserSession against the server in SsczState, always starting logged in as demo01. Logout
 * must end the session on the server as well as locally. A code-10 reply to a request must log the
 * user out with a toast and leave no dialog showing. LoggingInterceptor must add the session token
 * as sid to a JSON body.
 */
package com.talviren.ssczlib.session

import com.talviren.ssczlib.loginAs
import android.widget.Button
import android.widget.EditText
import com.talviren.ssczlib.R
import com.talviren.ssczlib.module.usercenter.activity.UpdatePwdActivity
import com.talviren.ssczlib.network.LoggingInterceptor
import com.talviren.ssczlib.startSscz
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.SsczState
import standin.StandInServer
import standin.idleUntil

@RunWith(RobolectricTestRunner::class)
class UserSessionTest {

    @Before
    fun setUp() {
        startSscz()
        loginAs("demo01")
    }

    @Test
    fun logoutEndsTheSessionOnTheServerAndHere() {
        // Logout finishes after the server call, hence the poll below.
        UserSession.logout()
        assertTrue(idleUntil { !UserSession.isLoggedIn() })
        assertTrue(SsczState.sessions.isEmpty())
    }

    @Test
    fun code10FromAnyCallLogsOut() {
        // With no server session, any authenticated request gets the code-10 reply; the password
        // change is one the test can trigger with a tap.
        SsczState.sessions.clear()
        val activity = Robolectric.buildActivity(UpdatePwdActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etPwdOld).setText("123456")
        activity.findViewById<EditText>(R.id.etPwd).setText("654321")
        activity.findViewById<EditText>(R.id.etPwdRep).setText("654321")
        activity.findViewById<Button>(R.id.btnAction).performClick()
        assertTrue(idleUntil { !UserSession.isLoggedIn() })
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast())
        // The latest dialog shown during the request must be closed after the logout.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun anEmptyJsonBodyGetsTheSessionAsItsOnlyField() {
        // A bare {} body is sent through an OkHttpClient holding only LoggingInterceptor, so any
        // change to the body comes from that interceptor.
        val request = Request.Builder().url(StandInServer.url + "api/lottery/none")
                .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build()
        OkHttpClient.Builder().addInterceptor(LoggingInterceptor()).build().newCall(request).execute().close()
        // The body the server received last is {} with sid added as its only field, holding the
        // current token.
        assertEquals("{\"sid\":\"" + UserSession.token + "\"}", StandInServer.requests.last().body)
    }
}
