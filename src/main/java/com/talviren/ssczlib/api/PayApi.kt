package com.talviren.ssczlib.api

import com.talviren.ssczlib.entity.AmountOptionsResponse
import com.talviren.ssczlib.entity.ApiResponse
import com.talviren.ssczlib.entity.BalanceInfo
import com.talviren.ssczlib.entity.ChongZhiChannels
import com.talviren.ssczlib.entity.ManualPayResult
import com.talviren.ssczlib.entity.PaySubmitResult
import com.talviren.ssczlib.entity.PayTransfer
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * 支付 / 充值相关 API
 */
interface PayApi {

    /** 获取支付渠道列表 —— POST（无参数） */
    @POST("/api/lottery/pay/channels")
    fun fetchPayChannels(): Observable<ApiResponse<ChongZhiChannels>>

    /** 获取充值金额选项 —— POST（无参数） */
    @POST("/api/lottery/pay/amount")
    fun fetchPayAmount(): Observable<ApiResponse<AmountOptionsResponse>>

    /** 提交转账订单 */
    @FormUrlEncoded
    @POST("/api/lottery/pay/transfer")
    fun submitTransfer(
        @Field("money") money: String,
        @Field("showNum") showNum: Int,
        @Field("channel") channel: Int,
        @Field("bank") bank: String
    ): Observable<ApiResponse<PayTransfer>>

    /** 提交支付订单（动态 URL） */
    @FormUrlEncoded
    @POST
    fun submitPayOrder(
        @Url fullUrl: String,
        @Field("url") url: String,
        @Field("money") money: String,
        @Field("channel") channel: Int,
        @Field("showNum") showNum: Int,
        @Field("time") time: Int,
        @Field("bank") bank: String,
        @Field("userId") userId: Int,
        @Field("sign") sign: String,
        @Field("type") type: String,
        @Field("username") username: String,
        @Field("isApp") isApp: Int
    ): Observable<ApiResponse<PaySubmitResult>>

    /** 手动确认支付 */
    @FormUrlEncoded
    @POST("/api/lottery/pay/manual")
    fun confirmManualPay(@Field("orderSn") orderSn: String): Observable<ApiResponse<ManualPayResult>>

    /** 填写充值信息 */
    @FormUrlEncoded
    @POST("/api/lottery/pay/fill")
    fun fillOrder(
        @Field("orderSn") orderSn: String,
        @Field("money") money: String?,
        @Field("channel") channel: String,
        @Field("showNum") showNum: String,
        @Field("realname") realname: String,
        @Field("time") time: String,
        @Field("type") type: String,
        @Field("nickname") nickname: String
    ): Observable<ApiResponse<Any>>

    /** 获取余额 —— POST（无参数） */
    @POST("/api/lottery/user/balance")
    fun fetchBalance(): Observable<ApiResponse<BalanceInfo>>
}
