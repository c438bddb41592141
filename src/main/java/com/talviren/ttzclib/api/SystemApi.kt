/*
 * Groups system calls: the balance refresh, version check and ad list come wrapped in
 * HttpRootResult, while fetchResource loads an arbitrary URL.
 */
package com.talviren.ttzclib.api

import com.talviren.ttzclib.entity.UpdateInfo
import com.talviren.ttzclib.entity.account.Balance
import com.talviren.ttzclib.entity.account.DiscountBean
import com.talviren.ttzclib.entity.http.HttpRootResult
import com.talviren.ttzclib.entity.http.ToggleResource
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url
import java.util.ArrayList

interface SystemApi {
    @POST("/Api/User/updateUser")
    fun getUserBalance(): Observable<HttpRootResult<Balance>>

    @GET("")
    fun fetchResource(@Url url: String): Observable<ToggleResource>

    @POST("/Api/ajax/check_version")
    fun checkUpdate(): Observable<HttpRootResult<UpdateInfo>>

    @POST("/Api/Ajax/ad")
    fun getAds(): Observable<HttpRootResult<ArrayList<DiscountBean>>>
}
