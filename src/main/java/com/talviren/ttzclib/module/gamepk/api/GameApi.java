package com.talviren.ttzclib.module.gamepk.api;

import com.talviren.ttzclib.entity.http.HttpRootResult;

import d.a.e_2;

import g.ad;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Game session and coin endpoints. Coin amounts go as string form fields, so callers must format
 * the number themselves.
 */
public interface GameApi {
    @POST("/api/game/login/")
    e_2<HttpRootResult<String>> login();

    @FormUrlEncoded
    @POST("/api/game/up_coin/")
    e_2<HttpRootResult<String>> upCoin(@Field("coin") String coin);

    /**
     * Unlike the other calls here, the logout response is not wrapped in HttpRootResult.
     */
    @POST("/api/game/login_out/")
    e_2<ad> loginOut();

    @FormUrlEncoded
    @POST("/api/game/down_coin/")
    e_2<HttpRootResult<String>> downCoin(@Field("coin") String coin);

}
