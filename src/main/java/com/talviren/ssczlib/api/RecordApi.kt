/*
 * Declares five Retrofit POST endpoints for account history: withdrawals, bet logs, payments,
 * messages and rebates. Each sends its request object as the body. Each wraps the reply in
 * ApiResponse inside an RxJava Observable. Nothing is sent until that Observable is subscribed.
 */
package com.talviren.ssczlib.api

import com.talviren.ssczlib.entity.ApiResponse
import com.talviren.ssczlib.entity.BetLogList
import com.talviren.ssczlib.entity.BetLogQuery
import com.talviren.ssczlib.entity.MessageListResponse
import com.talviren.ssczlib.entity.MessageQuery
import com.talviren.ssczlib.entity.PayQuery
import com.talviren.ssczlib.entity.ReappearanceRecordRequest
import com.talviren.ssczlib.entity.ReappearanceRecordResponse
import com.talviren.ssczlib.entity.RechargeRecordResponse
import com.talviren.ssczlib.entity.RecordRequest
import com.talviren.ssczlib.entity.WithdrawResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 记录 / 流水 相关 API（全部 JSON Body 方式）
 */
interface RecordApi {

    @POST("/api/lottery/record/withdraw")
    fun fetchWithdrawRecords(@Body request: RecordRequest): Observable<ApiResponse<WithdrawResult>>

    @POST("/api/lottery/record/betLog")
    fun fetchBetLog(@Body query: BetLogQuery): Observable<ApiResponse<BetLogList>>

    @POST("/api/lottery/record/pay")
    fun fetchPayRecords(@Body query: PayQuery): Observable<ApiResponse<RechargeRecordResponse>>

    /**
     * Unlike the others this sits under the msg path; GameApi.fetchMessages calls a different msg
     * endpoint with no body.
     */
    @POST("/api/lottery/msg/msg")
    fun fetchMessageList(@Body query: MessageQuery): Observable<ApiResponse<MessageListResponse>>

    @POST("/api/lottery/record/rebate")
    fun fetchRebate(@Body request: ReappearanceRecordRequest): Observable<ApiResponse<ReappearanceRecordResponse>>
}
