package com.talviren.ssczlib.api

import com.talviren.ssczlib.entity.ApiResponse
import com.talviren.ssczlib.entity.CategoryResponse
import com.talviren.ssczlib.entity.LotteryResultList
import com.talviren.ssczlib.entity.LotteryResultQuery
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 开奖结果相关 API
 */
interface LotteryResultApi {

    /** 获取游戏分类列表 —— POST（带缓存 header） */
    @Headers("Cache-Control:public,max-age=7200")
    @POST("/api/lottery/game/categories")
    fun fetchCachedCategories(): Observable<ApiResponse<CategoryResponse>>

    /** 获取开奖结果列表 —— JSON Body */
    @POST("/api/lottery/record/lotteryResult")
    fun fetchLotteryResult(@Body query: LotteryResultQuery): Observable<ApiResponse<LotteryResultList>>
}
