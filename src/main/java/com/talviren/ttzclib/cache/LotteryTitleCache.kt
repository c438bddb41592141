package com.talviren.ttzclib.cache

import com.talviren.ttzclib.entity.lotteryhistory.LotteryTitle

/**
 * The draw-history titles (types and dates), kept in memory for the app's run.
 */
object LotteryTitleCache {

    /**
     * Null until cacheTitle is first called. It lives in process memory only and is lost with the
     * process.
     */
    private var title: LotteryTitle? = null

    fun getCachedTitle(): LotteryTitle? = title

    fun cacheTitle(value: LotteryTitle) {
        title = value
    }
}
