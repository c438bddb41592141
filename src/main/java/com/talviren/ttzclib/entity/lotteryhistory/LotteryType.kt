/*
 * The six row looks of a draw; LotteryInfo.type holds one.
 */
package com.talviren.ttzclib.entity.lotteryhistory

enum class LotteryType {
    PK, LEI28, SSC, FAST3, CHONGQING, HE6
}
