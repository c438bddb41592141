package com.talviren.ttzclib.entity.lotteryhistory

import com.talviren.commonlib.weight.recycler.adapter.AdapterItem
import com.talviren.commonlib.weight.recycler.multitype.ListItem

/** One draw: its issue number, time, the drawn numbers and the derived figures (date_info). */
class LotteryInfo(val number: String, val time: String, val data: List<String>, val date_info: List<String>) : ListItem, AdapterItem {
    // Set on the client from the response's typeid.
    @Transient
    var type: LotteryType? = null
}
