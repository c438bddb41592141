/*
 * Draw history request; the second constructor takes page and size from a PageInfo.
 */
package com.talviren.ssczlib.entity

class LotteryResultQuery(val page: Int, val size: Int, val game: String, val date: String?) {
    constructor(paging: PageInfo, game: String, date: String?) : this(paging.page, paging.size, game, date)
}
