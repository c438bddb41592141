package com.talviren.ssczlib.api

import com.talviren.ssczlib.entity.ApiResponse
import com.talviren.ssczlib.entity.PicToken
import com.talviren.ssczlib.entity.UserInfo2
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 用户认证相关 API
 */
interface UserApi {

    /** 获取图形验证码 Token */
    @POST("/api/lottery/user/picToken")
    fun fetchPicToken(): Observable<ApiResponse<PicToken>>

    /** 用户登录 */
    @FormUrlEncoded
    @POST("/api/lottery/user/login")
    fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("imgCode") imgCode: String,
        @Field("picToken") picToken: String
    ): Observable<ApiResponse<UserInfo2>>

    /** 用户注册 */
    @FormUrlEncoded
    @POST("/api/lottery/user/register")
    fun register(
        @Field("username") username: String,
        @Field("password1") password1: String,
        @Field("password2") password2: String,
        @Field("imgCode") imgCode: String,
        @Field("picToken") picToken: String
    ): Observable<ApiResponse<UserInfo2>>

    /** 退出登录 */
    @POST("/api/lottery/user/logout")
    fun logout(): Observable<ResponseBody>

    /** 修改密码 */
    @FormUrlEncoded
    @POST("/api/lottery/user/pwdHandle")
    fun changePassword(
        @Field("passwordold") passwordOld: String,
        @Field("password1") password1: String,
        @Field("password2") password2: String,
        @Field("type") type: Int
    ): Observable<ApiResponse<Any>>

    /** 修改密码 */
    @FormUrlEncoded
    @POST("/api/lottery/user/pwdHandle")
    fun changePasswordWithType(
        @Field("passwordold") passwordOld: String,
        @Field("password1") password1: String,
        @Field("password2") password2: String,
        @Field("type") type: Int
    ): Observable<ApiResponse<Any>>
}
