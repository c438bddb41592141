/*
 * One announcement: title, time, image url and body, held under bean.
 */
package com.talviren.ssczlib.entity

class AnnouncementDetail(val bean: Bean) {
    class Bean(val title: String, val time: String, val imgUrl: String, val content: String)
}
