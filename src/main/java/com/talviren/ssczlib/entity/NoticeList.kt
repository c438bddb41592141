/*
 * Home notices; each notice carries only a content string.
 */
package com.talviren.ssczlib.entity

/** 首页公告 (/api/lottery/index/notice) */
class NoticeList(val notices: List<Notice>) {
    class Notice(val content: String)
}
