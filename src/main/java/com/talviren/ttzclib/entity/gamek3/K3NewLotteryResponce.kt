package com.talviren.ttzclib.entity.gamek3

/** The answer of /Api/Ajax/lottery_time; nothing in the app reads its fields yet. */
class K3NewLotteryResponce
