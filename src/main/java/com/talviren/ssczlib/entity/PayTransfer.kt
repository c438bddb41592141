package com.talviren.ssczlib.entity

import java.io.Serializable

/**
 * 充值订单 (/api/lottery/pay/transfer): 有 banks 时先选银行再提交; 否则 path + form 为支付页,
 * 人工充值时 orderSn 与 payee 为转账信息
 */
class PayTransfer(val banks: List<BanksBean>?, val path: String, val form: Form,
                  val orderSn: String?, val payee: Payee?) : Serializable {

    /**
     * One bank choice, shown to the user before the order is submitted.
     */
    class BanksBean(val code: String, val title: String) : Serializable

    /**
     * All form fields are strings, money included. RenGongActivity sends them back unchanged to
     * fillOrder.
     */
    class Form(val url: String, val money: String, val channel: String, val showNum: String, val time: String,
               val bank: String, val userId: String, val sign: String, val type: String) : Serializable

    class Payee(val bankName: String, val cardNumber: String, val userName: String) : Serializable
}
