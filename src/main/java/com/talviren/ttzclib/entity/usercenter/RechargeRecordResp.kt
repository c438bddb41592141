/*
 * One recharge row, listed by TrendFragment in pages of HttpList.
 */
package com.talviren.ttzclib.entity.usercenter

class RechargeRecordResp(val rechargeId: String, val amount: String, val status: String, val rechargeTime: Int,
                         val info: String)
