/*
 * Wraps a list of Member records, each holding only immutable fields.
 */
package com.talviren.ttzclib.entity.extension

class MemberResp(val list: List<Member>) {
    class Member(val username: String, val regTime: Int, val updateTime: String, val tjyxzh: String, val icoin: Int,
                 val thumb: String)
}
