package com.talviren.ttzclib.entity.rechargebeans

import java.io.Serializable

/**
 * The bound cards and the banks a new card may belong to.
 */
class DrawMoneyOfBankList(var bankList: List<BankListBean>? = null, var bankType: List<BankTypeBean> = ArrayList()) {

    /**
     * bankList may be null while bankType defaults to empty, so callers must handle both null and
     * an empty list.
     */
    class BankListBean(
            var id: String = "",
            var bankId: String = "",
            var bankName: String = "",
            var username: String = "",
            var account: String = "")

    class BankTypeBean(var code: String = "", var name: String = "") : Serializable
}
