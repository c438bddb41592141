/*
 * Same shape as BalanceDetail: a nullable wrapper around one Double balance.
 */
package com.talviren.ssczlib.entity

/**
 * 余额 (/api/lottery/user/balance)
 */
class BalanceInfo(val balanceResult: BalanceResult?) {
    class BalanceResult(val balance: Double)
}
