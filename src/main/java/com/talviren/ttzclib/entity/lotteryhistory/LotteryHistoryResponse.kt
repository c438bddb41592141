package com.talviren.ttzclib.entity.lotteryhistory

/** typeid 1..6 picks the row look of every draw in list (see LotteryType). */
class LotteryHistoryResponse(val typeid: Int, val list: List<LotteryInfo>)
