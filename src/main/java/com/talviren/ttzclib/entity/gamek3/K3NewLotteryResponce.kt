package com.talviren.ttzclib.entity.gamek3

/** The answer of /Api/Ajax/lottery_time: the open period, seconds to its draw, and the last draw. */
class K3NewLotteryResponce(val actionNo: String, val time: Int, val lastNo: String, val lastData: List<String>)
