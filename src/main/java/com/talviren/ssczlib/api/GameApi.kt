package com.talviren.ssczlib.api

import com.talviren.ssczlib.entity.ApiResponse
import com.talviren.ssczlib.entity.BalanceDetail
import com.talviren.ssczlib.entity.BetResult
import com.talviren.ssczlib.entity.CategoryResponse
import com.talviren.ssczlib.entity.GameData
import com.talviren.ssczlib.entity.GameData2
import com.talviren.ssczlib.entity.GameList
import com.talviren.ssczlib.entity.GamePeriods
import com.talviren.ssczlib.entity.LotteryResult
import com.talviren.ssczlib.entity.MarkReadResult
import com.talviren.ssczlib.entity.MessageIndex
import com.talviren.ssczlib.entity.NoticeList
import com.talviren.ssczlib.entity.SlideList
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 彩票游戏核心 API
 */
interface GameApi {

    /** 获取首页轮播图 —— POST（无参数） */
    @POST("/api/lottery/index/slides")
    fun fetchSlides(): Observable<ApiResponse<SlideList>>

    /** 获取游戏列表 —— POST（无参数） */
    @POST("/api/lottery/index/games")
    fun fetchGames(): Observable<ApiResponse<GameList>>

    /** 获取游戏期号 */
    @FormUrlEncoded
    @POST("/api/lottery/game/periods/")
    fun fetchPeriods(@Field("game") game: String): Observable<ApiResponse<GamePeriods>>

    /** 获取排行榜 */
    @POST("/api/lottery/index/ranks")
    fun fetchRanks(): Observable<ApiResponse<GameData2>>

    /** 获取游戏彩种详情 */
    @FormUrlEncoded
    @POST("/api/lottery/game/items/")
    fun fetchItems(@Field("game") game: String): Observable<ApiResponse<GameData>>

    /** 获取开奖结果 */
    @FormUrlEncoded
    @POST("/api/lottery/game/getResult/")
    fun fetchResult(
        @Field("game") game: String,
        @Field("period") period: String
    ): Observable<ApiResponse<LotteryResult>>

    /** 投注 */
    @FormUrlEncoded
    @POST("/api/lottery/game/bet/")
    fun placeBet(
        @Field("game") game: String,
        @Field("period") period: String,
        @Field("items[]") items: ArrayList<String>,
        @Field("money") money: String
    ): Observable<ApiResponse<BetResult>>

    /** 获取消息列表 */
    @POST("/api/lottery/msg/indexMsg")
    fun fetchMessages(): Observable<ApiResponse<MessageIndex>>

    /** 标记消息为已读 */
    @FormUrlEncoded
    @POST("/api/lottery/msg/markMsgRead")
    fun markMessageRead(@Field("msgIds") msgIds: String): Observable<ApiResponse<MarkReadResult>>

    /** 获取公告 */
    @POST("/api/lottery/index/notice")
    fun fetchNotices(): Observable<ApiResponse<NoticeList>>

    /** 获取分类/游戏标签列表 —— POST（无参数） */
    @POST("/api/lottery/game/categories")
    fun fetchCategories(): Observable<ApiResponse<CategoryResponse>>

    /** 获取余额详情 —— POST（无参数） */
    @POST("/api/lottery/user/balance")
    fun fetchBalanceInfo(): Observable<ApiResponse<BalanceDetail>>
}
