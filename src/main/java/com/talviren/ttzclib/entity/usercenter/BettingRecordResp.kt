/*
 * A page of bets from getBettingRecords; each ListBean is one bet with its stake, odds, status and
 * bonus.
 */
package com.talviren.ttzclib.entity.usercenter

class BettingRecordResp(val list: List<ListBean>) {
    class ListBean(val actionNo: String, val groupname: String, val actionData: String, val bonus: Double,
                   val status: String, val money: String, val odds: String, val kjTime: Int)
}
