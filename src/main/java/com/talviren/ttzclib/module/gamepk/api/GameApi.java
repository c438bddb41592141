/*
 * Declares the Retrofit endpoints for the game session (login, logout, and up_coin/down_coin calls
 * that carry a coin amount), each returned as an RxJava Observable.
 */
package com.talviren.ttzclib.module.gamepk.api;

import com.talviren.ttzclib.entity.http.HttpRootResult;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GameApi {
    @POST("/api/game/login/")
    Observable<HttpRootResult<String>> login();

    /**
     * Form-encoded, so the coin amount travels as the field coin in the request body; downCoin
     * sends it the same way.
     */
    @FormUrlEncoded
    @POST("/api/game/up_coin/")
    Observable<HttpRootResult<String>> upCoin(@Field("coin") String coin);

    /**
     * Logout yields the raw response body instead of a parsed HttpRootResult wrapper.
     */
    @POST("/api/game/login_out/")
    Observable<ResponseBody> loginOut();

    @FormUrlEncoded
    @POST("/api/game/down_coin/")
    Observable<HttpRootResult<String>> downCoin(@Field("coin") String coin);

}
