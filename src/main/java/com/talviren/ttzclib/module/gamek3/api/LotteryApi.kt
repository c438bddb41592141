/*
 * Declares the Retrofit POST endpoints used during play: placing a bet, loading the menus and draw
 * timing for a game type, and refreshing the balance, each returning an Observable of the server's
 * wrapped result.
 */
package com.talviren.ttzclib.module.gamek3.api

import com.talviren.ttzclib.entity.account.Balance
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.entity.gamek3.K3NewLotteryResponce
import com.talviren.ttzclib.entity.gamek3.K3PlayGameResponce
import com.talviren.ttzclib.entity.http.HttpRootResult

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LotteryApi {

    /**
     * The game type goes out under the form field "id", while the menu and time calls send it as
     * "type".
     */
    @POST("/Api/Ajax/bet_request")
    @FormUrlEncoded
    fun playGame(@Field("id") gameType: Int, @Field("number") number: String, @Field("bet") bet: String): Observable<HttpRootResult<K3PlayGameResponce>>

    @POST("/Api/Ajax/lottery_bet")
    @FormUrlEncoded
    fun fetchGameMenus(@Field("type") gameType: Int): Observable<HttpRootResult<K3GameResponce>>

    @POST("/Api/Ajax/lottery_time")
    @FormUrlEncoded
    fun fetchLotteryTime(@Field("type") id: Int): Observable<HttpRootResult<K3NewLotteryResponce>>

    @POST("/Api/User/updateUser")
    fun refreshBalance(): Observable<HttpRootResult<Balance>>

}
