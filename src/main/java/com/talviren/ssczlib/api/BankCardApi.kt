package com.talviren.ssczlib.api

import com.talviren.ssczlib.entity.ApiResponse
import com.talviren.ssczlib.entity.CardList
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 银行卡 & 取款 相关 API
 */
interface BankCardApi {

    /** 获取银行卡列表 */
    @POST("/api/lottery/user/cardList")
    fun fetchCards(): Observable<ApiResponse<CardList>>

    /** 添加取款码 */
    @FormUrlEncoded
    @POST("/api/lottery/user/addPincode")
    fun addPinCode(
        @Field("password1") password1: String,
        @Field("password2") password2: String
    ): Observable<ApiResponse<Any>>

    /** 添加银行卡 */
    @FormUrlEncoded
    @POST("/api/lottery/user/addCard")
    fun addCard(
        @Field("bankCode") bankCode: String,
        @Field("bankAccount") bankAccount: String,
        @Field("bankCardno") bankCardNo: String,
        @Field("bankName") bankName: String
    ): Observable<ApiResponse<Any>>

    /** 删除银行卡 */
    @FormUrlEncoded
    @POST("/api/lottery/user/delCard")
    fun deleteCard(@Field("cardid") cardId: String): Observable<ApiResponse<Any>>

    /** 获取银行列表 */
    @POST("/api/lottery/user/bankItems")
    fun fetchBankItems(): Observable<ResponseBody>

    /** 提交提款 */
    @FormUrlEncoded
    @POST("/api/lottery/withdraw/withdraw")
    fun withdraw(
        @Field("balance") balance: String,
        @Field("cardid") cardId: String,
        @Field("pinCode") pinCode: String
    ): Observable<ApiResponse<Any>>
}
