/*
 * Balance response with a nullable result; GameActivity keeps its stored balance when it is null.
 */
package com.talviren.ssczlib.entity

class BalanceDetail(val balanceResult: BalanceResult?) {
    class BalanceResult(val balance: Double)
}
