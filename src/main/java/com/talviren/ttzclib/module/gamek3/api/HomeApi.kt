/*
 * Declares Retrofit POST endpoints for home data and user messages, each returning the server's
 * wrapped result as an RxJava Observable.
 */
package com.talviren.ttzclib.module.gamek3.api

import com.talviren.ttzclib.entity.gamek3.K3HomeResponce
import com.talviren.ttzclib.entity.gamek3.MessageRes
import com.talviren.ttzclib.entity.http.HttpRootResult

import io.reactivex.Observable

import retrofit2.http.Headers
import retrofit2.http.POST

import java.util.ArrayList

interface HomeApi {
    /**
     * Lets caches keep the home response for 86400 seconds, one day; the messages call sends no
     * such header.
     */
    @Headers("Cache-Control:public,max-age=86400")
    @POST("/Api/Ajax/index")
    fun fetchHome(): Observable<HttpRootResult<K3HomeResponce>>

    @POST("/Api/User/message")
    fun fetchMessages(): Observable<HttpRootResult<ArrayList<MessageRes>>>
}
