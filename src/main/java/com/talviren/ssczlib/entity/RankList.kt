package com.talviren.ssczlib.entity

/** 缓存 home_rank / s_home_rank.json */
class RankList(val ranks: List<HomeRankResponse.RanksBean>)
