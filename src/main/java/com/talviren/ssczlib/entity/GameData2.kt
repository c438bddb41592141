package com.talviren.ssczlib.entity

/** 中奖排行 (/api/lottery/index/ranks) */
class GameData2(val ranks: List<HomeRankResponse.RanksBean>)
