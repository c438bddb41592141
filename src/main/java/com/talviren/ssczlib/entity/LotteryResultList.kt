/*
 * Draw history page: a type string, its date list and the draw rows.
 */
package com.talviren.ssczlib.entity

class LotteryResultList(val lotteryResult: LotteryResult) {
    class LotteryResult(val type: String, val dates: MutableList<String>, val dataList: MutableList<HistoryItem>)
}
