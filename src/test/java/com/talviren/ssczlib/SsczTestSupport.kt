package com.talviren.ssczlib

import android.app.Activity
import android.content.SharedPreferences
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.SsczAccount
import com.google.gson.Gson
import com.talviren.commonlib.utils.Preferences
import com.talviren.ssczlib.entity.UserInfo2
import com.talviren.ssczlib.session.UserSession
import standin.SsczState
import standin.StandInServer

/** Points the client at the stand-in, resets the sscz data set and the local session. */
fun startSscz() {
    Preferences.serverUrl = StandInServer.start()
    SsczState.reset()
    // Clears the in-memory user through reflection so an earlier test's login does not carry over.
    UserSession::class.java.getDeclaredField("user").apply { isAccessible = true }.set(null, null)
    (UserSession::class.java.getDeclaredField("prefs").apply { isAccessible = true }.get(null) as SharedPreferences)
            .edit().clear().commit()
}

/** Logs [username] in on the stand-in and saves the session the way LoginActivity does. */
fun loginAs(username: String = "demo01") {
    UserSession.saveUser(Gson().fromJson(Gson().toJson(SsczState.login(username)), UserInfo2::class.java))
}

/** A screen to start others from, as the program's own screens do. */
fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

/** Logs in an account with no records, messages or withdrawal password. */
fun loginFresh() {
    SsczState.accounts["fresh01"] = SsczAccount(2001, "fresh01", "123456", null, 0.0)
    loginAs("fresh01")
}

/** Starts a screen through its own start call from [host], and builds it. */
fun <T : Activity> open(type: Class<T>, start: (Activity) -> Unit): T {
    val host = host()
    start(host)
    // Builds from the intent the host started, so the extras set by the start call arrive.
    return Robolectric.buildActivity(type, shadowOf(host).nextStartedActivity).setup().get()
}
