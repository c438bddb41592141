/*
 * Recharge log page: rows, a summary row and an optional header row share PayHeader, and only desc
 * may be null.
 */
package com.talviren.ssczlib.entity

class RechargeRecordResponse(val payLog: PayLog) {
    class PayLog(val list: List<PayHeader>, val summary: PayHeader, val header: PayHeader?) {
        class PayHeader(val num: String, val price: String, val state: String, val desc: String?, val time: String,
                        val rt: String)
    }
}
