package com.talviren.ssczlib.entity

/**
 * 提款银行 (来自 /api/lottery/user/bankItems); bankCode "-1" 为其他银行
 */
class Bank(val bankName: String, val bankCode: String)
