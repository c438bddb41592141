package com.talviren.ssczlib.entity

/**
 * 支付订单提交结果 (PayApi.submitPayOrder); 无字段被读取
 */
class PaySubmitResult
