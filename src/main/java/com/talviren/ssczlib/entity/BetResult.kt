package com.talviren.ssczlib.entity

/** 投注结果：投注后的余额 */
class BetResult(val balance: Double)
