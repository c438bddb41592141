package com.talviren.ssczlib.entity

/**
 * 充值金额选项 (/api/lottery/pay/amount); defaultAmount 为 0 表示不预填
 */
class AmountOptionsResponse(val options: MutableList<Int>?, val defaultAmount: Int)
