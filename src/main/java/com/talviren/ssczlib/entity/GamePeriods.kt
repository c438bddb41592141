package com.talviren.ssczlib.entity

/** 期号：当前期、上一期、距封盘秒数 */
class GamePeriods(val period: String, val lastPeriod: String, val countdown: Int)
