/*
 * Message paging request, built directly or from a PageInfo's page and size.
 */
package com.talviren.ssczlib.entity

class MessageQuery(val page: Int, val size: Int) {
    constructor(paging: PageInfo) : this(paging.page, paging.size)
}
