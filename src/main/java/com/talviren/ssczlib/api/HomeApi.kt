package com.talviren.ssczlib.api

import com.talviren.ssczlib.entity.AnnouncementDetail
import com.talviren.ssczlib.entity.ApiResponse
import com.talviren.ssczlib.entity.CustomerService
import com.talviren.ssczlib.entity.DiscountListResponse
import com.talviren.ssczlib.entity.DownloadApp
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 首页 & 公告 & 客服 相关 API
 */
interface HomeApi {

    /** 获取活动列表 —— POST（无参数） */
    @POST("/api/lottery/index/events")
    fun fetchEvents(): Observable<ApiResponse<DiscountListResponse>>

    /** 获取公告详情 */
    @FormUrlEncoded
    @POST("/api/lottery/announcement/getOne")
    fun fetchAnnouncement(@Field("id") id: Int): Observable<ApiResponse<AnnouncementDetail>>

    /** 获取客服信息 —— POST（无参数） */
    @POST("/api/lottery/index/kefu")
    fun fetchCustomerService(): Observable<ApiResponse<CustomerService>>

    /** 获取APP下载信息 —— POST（无参数） */
    @POST("/api/lottery/index/downApp")
    fun fetchDownloadApp(): Observable<ApiResponse<DownloadApp>>
}
