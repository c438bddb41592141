/*
 * Bet history page: record rows, a total row, an optional header row and an integer summary, all
 * rows sharing the BetRecord set of string fields.
 */
package com.talviren.ssczlib.entity

class BetLogList(val betLog: BetLog) {
    class BetLog(val records: List<BetRecord>, val total: BetRecord, val header: BetRecord?, val summary: Int) {
        /** 表头行读 time，列表行读 rt（"日期 时间"） */
        class BetRecord(val num: String, val name: String, val price: String, val odds: String, val isGold: String,
                        val goldMoney: String, val time: String, val rt: String)
    }
}
