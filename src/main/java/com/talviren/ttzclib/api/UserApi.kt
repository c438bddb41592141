/*
 * Declares the account calls: login, register, verification code, avatar list, logout, avatar
 * upload and the two password changes. Form-encoded methods send their arguments as POST form
 * fields, and the others send an empty POST. Every result is an HttpRootResult Observable except
 * logout, which yields the raw ResponseBody.
 */
package com.talviren.ttzclib.api

import com.talviren.ttzclib.entity.account.UserInfo
import com.talviren.ttzclib.entity.account.VerificationCodeResp
import com.talviren.ttzclib.entity.http.HttpRootResult
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import java.util.ArrayList

interface UserApi {
    /**
     * All seven fields are always sent, so each needs a non-null value; appKey, masterSecret and
     * registerID are forwarded exactly as given.
     */
    @POST("/Api/Ajax/check_login")
    @FormUrlEncoded
    fun login(
        @Field("username") username: String, @Field("password") password: String,
        @Field("code") code: String, @Field("id") id: String, @Field("appKey") appKey: String,
        @Field("masterSecret") masterSecret: String, @Field("registerID") registerId: String
    ): Observable<HttpRootResult<UserInfo>>

    @POST("/Api/Ajax/check_sign")
    @FormUrlEncoded
    fun register(
        @Field("username") username: String, @Field("password") password: String,
        @Field("repassword") repassword: String, @Field("code") code: String,
        @Field("id") id: String, @Field("appKey") appKey: String,
        @Field("masterSecret") masterSecret: String, @Field("registerID") registerId: String,
        @Field("referrer") referrer: String
    ): Observable<HttpRootResult<UserInfo>>

    @POST("/Api/Ajax/get_code")
    fun getVerificationCode(): Observable<HttpRootResult<VerificationCodeResp>>

    @POST("/Api/Ajax/avatar")
    fun getAvatars(): Observable<HttpRootResult<ArrayList<String>>>

    /**
     * Returning ResponseBody leaves the reply undecoded, so it cannot go through HttpObserver, and
     * whoever subscribes must consume or close the body.
     */
    @POST("/Api/Base/outlogin")
    fun logout(): Observable<ResponseBody>

    @POST("/Api/User/upthumb")
    @FormUrlEncoded
    fun uploadThumb(@Field("thumb") thumb: String): Observable<HttpRootResult<Any>>

    /**
     * The old password, new password and repeated new password travel as three form fields;
     * nothing here checks that passwd1 and passwd2 match.
     */
    @POST("/Api/User/myfpwd")
    @FormUrlEncoded
    fun changeLoginPassword(
        @Field("passwdold") oldPassword: String,
        @Field("passwd1") newPassword: String, @Field("passwd2") confirmPassword: String
    ): Observable<HttpRootResult<Any>>

    @POST("/Api/User/fundpwd")
    @FormUrlEncoded
    fun changeFundPassword(
        @Field("passwdold") oldPassword: String,
        @Field("passwd1") newPassword: String, @Field("passwd2") confirmPassword: String
    ): Observable<HttpRootResult<Any>>
}
