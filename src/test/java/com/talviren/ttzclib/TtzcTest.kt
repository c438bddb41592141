package com.talviren.ttzclib

import com.talviren.commonlib.utils.Preferences
import com.talviren.ttzclib.entity.account.UserInfo
import com.talviren.ttzclib.module.account.AccountManager
import standin.StandInServer
import standin.TtzcRoutes

/** Starts the stand-in with the ttzc data as at first. */
fun startStandIn() {
    Preferences.serverUrl = StandInServer.start()
    TtzcRoutes.reset()
}

/** The demo user, logged in (a session the stand-in knows, or [session] that it doesn't). */
fun logInDemo(session: String = "s-demo") {
    val demo = TtzcRoutes.accounts.getValue("demo")
    if (session == "s-demo") TtzcRoutes.sessions[session] = demo.uid
    AccountManager.saveUser(UserInfo(demo.uid, session, demo.username, demo.thumb, demo.coin, 0, demo.phone))
}
