/*
 * Serves the lottery history screens: getHistorySelect returns the selectable titles, and
 * getLotteryHistory returns one page of results for a type and a date, both wrapped in
 * HttpRootResult.
 */
package com.talviren.ttzclib.api

import com.talviren.ttzclib.entity.http.HttpRootResult
import com.talviren.ttzclib.entity.lotteryhistory.LotteryHistoryResponse
import com.talviren.ttzclib.entity.lotteryhistory.LotteryTitle
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LotteryHistoryApi {
    @POST("/Api/Ajax/history_select")
    fun getHistorySelect(): Observable<HttpRootResult<LotteryTitle>>

    /**
     * type and date are plain form strings passed through unchanged.
     */
    @POST("/Api/Ajax/history")
    @FormUrlEncoded
    fun getLotteryHistory(
        @Field("type") type: String, @Field("date") date: String,
        @Field("page") page: Int, @Field("pagesize") pageSize: Int
    ): Observable<HttpRootResult<LotteryHistoryResponse>>
}
