package com.talviren.ttzclib.entity.rechargebeans

import java.io.Serializable

/**
 * One pay channel: type 0 opens the pay app, type 1 a pay page; code "rengong" is a manual
 * transfer to the account shown in remark and img.
 */
class BaseRechargeBean(
        var id: Int = 0,
        var title: String = "",
        var code: String = "",
        var type: Int = 0,
        var payurl: String = "",
        var pay_limit: String = "",
        var pay_remark: String = "",
        var img: String = "") : Serializable
