/*
 * Placeholder, not the program's screen: the real GameApi (src/main/java/.../module/gamepk/api/GameApi.java) joins the build with
 * another ttzclib issue. Until then this holds the members the ttzc game screens call, so that they compile and
 * the intents they start can be tested. Drop this file and its line in the pom's "ttzclib game" block when the
 * real one joins.
 */
package com.talviren.ttzclib.module.gamepk.api

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.POST

interface GameApi {
    @POST("/api/game/login_out/")
    fun loginOut(): Observable<ResponseBody>
}
