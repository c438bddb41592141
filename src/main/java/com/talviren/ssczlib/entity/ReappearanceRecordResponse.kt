/*
 * Rebate log page: list rows, a summary row and an optional header row, all sharing one item shape
 * of strings.
 */
package com.talviren.ssczlib.entity

class ReappearanceRecordResponse(val rebateLog: ReappearanceData) {
    class ReappearanceData(val list: List<ReappearanceItem>, val summary: ReappearanceItem, val header: ReappearanceItem?) {
        class ReappearanceItem(val num: String, val price: String, val result: String, val time: String, val rt: String)
    }
}
