package com.talviren.ttzclib.entity.rechargebeans

/**
 * The channels of each pay type, in the order of the recharge screen's tabs.
 */
class RechargeWayBean(
        var alipay_h5: List<BaseRechargeBean> = ArrayList(),
        var weixin_h5: List<BaseRechargeBean> = ArrayList(),
        var qq_h5: List<BaseRechargeBean> = ArrayList(),
        var yinhang: List<BaseRechargeBean> = ArrayList(),
        var union_h5: List<BaseRechargeBean> = ArrayList())
