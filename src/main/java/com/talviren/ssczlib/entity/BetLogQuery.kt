/*
 * Bet log request parameters; the second constructor copies page and size from a PageInfo.
 */
package com.talviren.ssczlib.entity

class BetLogQuery(val page: Int, val size: Int, val date: String, val game: String?) {
    constructor(paging: PageInfo, date: String, game: String?) : this(paging.page, paging.size, date, game)
}
