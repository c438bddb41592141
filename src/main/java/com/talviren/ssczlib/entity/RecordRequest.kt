/*
 * Record request of page, size and date that can be built from a PageInfo.
 */
package com.talviren.ssczlib.entity

class RecordRequest(val page: Int, val size: Int, val date: String) {
    constructor(paging: PageInfo, date: String) : this(paging.page, paging.size, date)
}
