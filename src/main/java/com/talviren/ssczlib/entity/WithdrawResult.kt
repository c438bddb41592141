/*
 * Withdraw log page; here the total row is called footer, and it sits beside the rows and an
 * optional header, all WithdrawRecord.
 */
package com.talviren.ssczlib.entity

class WithdrawResult(val withdrawLog: WithdrawLog) {
    class WithdrawLog(val items: List<WithdrawRecord>, val footer: WithdrawRecord, val header: WithdrawRecord?) {
        class WithdrawRecord(val num: String, val price: String, val state: String, val result: String, val time: String,
                             val rt: String)
    }
}
