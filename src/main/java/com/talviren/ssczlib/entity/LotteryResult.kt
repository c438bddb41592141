package com.talviren.ssczlib.entity

/** 上期开奖 (/api/lottery/game/getResult/) */
class LotteryResult(val period: String, val numbers: List<String>)
