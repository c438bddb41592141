package com.talviren.ssczlib.entity

/**
 * 人工充值确认结果 (/api/lottery/pay/manual); 无字段被读取
 */
class ManualPayResult
