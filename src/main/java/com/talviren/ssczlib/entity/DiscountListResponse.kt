/*
 * Promotion list, each entry with id, title, time, description and image url.
 */
package com.talviren.ssczlib.entity

class DiscountListResponse(val list: List<DiscountBean2>) {
    class DiscountBean2(val id: Int, val title: String, val time: String, val desc: String, val imgUrl: String)
}
