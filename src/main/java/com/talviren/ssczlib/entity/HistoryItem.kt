/*
 * One draw row for a list adapter. shape and numbers are mutable; they start as ROUND and empty
 * and are filled after parsing.
 */
package com.talviren.ssczlib.entity

import com.talviren.commonlib.weight.recycler.adapter.RecyclerItem

/**
 * 一期开奖：shape / numbers 由 open_num 与结果类型算出，行内的号码读 coverNum
 */
class HistoryItem(val time: String, val issue: String, val open_num: List<OpenNum>, val coverNum: List<String>?,
                  val detail: List<String>) : RecyclerItem {
    var shape: ShapeKind = ShapeKind.ROUND
    var numbers: List<String> = emptyList()

    class OpenNum(val value: Any)
}
