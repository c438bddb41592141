/*
 * Paging state in which page is mutable so it can advance, while size stays fixed.
 */
package com.talviren.ssczlib.entity

class PageInfo(var page: Int, val size: Int)
