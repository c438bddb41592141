/*
 * Declares Retrofit endpoints for the extension section: an index summary, a member list filtered
 * by type, commission and member-betting pages, and the top members. Each reply arrives as an
 * RxJava Observable of HttpRootResult, and paths starting with "/" resolve against the host root
 * of the base URL.
 */
package com.talviren.ttzclib.api

import com.talviren.ttzclib.entity.extension.Commission
import com.talviren.ttzclib.entity.extension.Index
import com.talviren.ttzclib.entity.extension.IndexTop
import com.talviren.ttzclib.entity.extension.MemberBetting
import com.talviren.ttzclib.entity.extension.MemberResp
import com.talviren.ttzclib.entity.http.HttpList
import com.talviren.ttzclib.entity.http.HttpRootResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ExtensionApi {
    @POST("/Api/Exten/index")
    fun getIndex(): Observable<HttpRootResult<Index>>

    /**
     * FormUrlEncoded turns each Field into a form pair in the POST body; page and pagesize are
     * sent as given, with no range check here.
     */
    @POST("/Api/Exten/memberlist")
    @FormUrlEncoded
    fun getMemberList(
        @Field("type") type: Int,
        @Field("page") page: Int,
        @Field("pagesize") pageSize: Int
    ): Observable<HttpRootResult<MemberResp>>

    @POST("/Api/Exten/spdpaybacklist")
    @FormUrlEncoded
    fun getCommissionList(
        @Field("page") page: Int,
        @Field("pagesize") pageSize: Int
    ): Observable<HttpRootResult<HttpList<Commission>>>

    /**
     * The two dates go out as raw strings, so the caller owns their format.
     */
    @FormUrlEncoded
    @POST("/Api/Exten/spdresultall")
    fun getMemberBettingList(
        @Field("startdate") startDate: String,
        @Field("enddate") endDate: String, @Field("page") page: Int,
        @Field("pagesize") pageSize: Int
    ): Observable<HttpRootResult<HttpList<MemberBetting>>>

    @POST("/Api/Exten/getMem")
    fun getTopMembers(
    ): Observable<HttpRootResult<IndexTop>>
}
