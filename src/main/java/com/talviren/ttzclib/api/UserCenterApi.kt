/*
 * Declares the user center queries: paged messages, ticket types, the played-rule text for a type,
 * and paged recharge, withdrawal and betting records for a record date. Paged calls take page and
 * pagesize form fields. All of them except betting records return the shared HttpList wrapper
 * inside HttpRootResult.
 */
package com.talviren.ttzclib.api

import com.talviren.ttzclib.entity.http.HttpList
import com.talviren.ttzclib.entity.http.HttpRootResult
import com.talviren.ttzclib.entity.usercenter.BettingRecordResp
import com.talviren.ttzclib.entity.usercenter.RechargeRecordResp
import com.talviren.ttzclib.entity.usercenter.TicketType
import com.talviren.ttzclib.entity.usercenter.UserCenterMegResp
import com.talviren.ttzclib.entity.usercenter.WithdrawalRecordResp
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import java.util.ArrayList

interface UserCenterApi {
    @POST("/Api/User/mymessage")
    @FormUrlEncoded
    fun getMessages(
        @Field("page") page: Int,
        @Field("pagesize") pageSize: Int
    ): Observable<HttpRootResult<HttpList<UserCenterMegResp>>>

    @POST("/Api/Ajax/get_type")
    fun getTicketTypes(): Observable<HttpRootResult<ArrayList<TicketType>>>

    /**
     * The rule arrives as a single String inside HttpRootResult.
     */
    @POST("/api/user/played_rule2")
    @FormUrlEncoded
    fun getPlayedRule(
        @Field("type") type: String
    ): Observable<HttpRootResult<String>>

    @POST("/Api/User/recharge")
    @FormUrlEncoded
    fun getRechargeRecords(
        @Field("recdate") recDate: String,
        @Field("page") page: Int, @Field("pagesize") pageSize: Int
    ): Observable<HttpRootResult<HttpList<RechargeRecordResp>>>

    @POST("/Api/User/cash")
    @FormUrlEncoded
    fun getWithdrawalRecords(
        @Field("recdate") recDate: String,
        @Field("page") page: Int, @Field("pagesize") pageSize: Int
    ): Observable<HttpRootResult<HttpList<WithdrawalRecordResp>>>

    /**
     * The parameter gameType is sent under the form key lottery_type, and the reply is a
     * BettingRecordResp rather than an HttpList.
     */
    @POST("/Api/User/betrecord")
    @FormUrlEncoded
    fun getBettingRecords(
        @Field("lottery_type") gameType: String,
        @Field("recdate") recDate: String, @Field("page") page: Int,
        @Field("pagesize") pageSize: Int
    ): Observable<HttpRootResult<BettingRecordResp>>
}
