/*
 * One withdrawal row: account, amount, status, note and action time.
 */
package com.talviren.ttzclib.entity.usercenter

class WithdrawalRecordResp(val account: String, val amount: Double, val status: String, val info: String,
                           val actionTime: Int)
