/*
 * Stand-in server: the recharge and withdrawal paths of the Sscz part's client (see StandInServer).
 * Accounts, balances and records are SsczRoutes' SsczState: a recharge order is listed unpaid in
 * SsczState.pays (never credited), a withdrawal lowers the balance and is listed in SsczState.withdraws.
 * Withdrawal cards are kept here per account (demo01 starts with two).
 */
package standin

import standin.SsczRoutes.fail
import standin.SsczRoutes.ok
import standin.SsczRoutes.withUser
import java.time.LocalTime
import java.time.format.DateTimeFormatter

class SsczCard(val id: Int, val bankCode: String, val userName: String, val cardNumber: String, val bankName: String)

object SsczMoneyRoutes {
    /** username -> withdrawal cards */
    val cards = HashMap<String, MutableList<SsczCard>>()
    private var nextCard = 0

    /** Withdrawal banks: code -> name ("-1" is the typed "other bank"). */
    val bankItems = linkedMapOf("ICBC" to "中国工商银行", "ABC" to "中国农业银行", "CCB" to "中国建设银行",
            "CMB" to "招商银行", "-1" to "其他银行")

    /** Banks of the online-banking channel (logos bank_<title lowercase>). */
    private val payBanks = listOf("ICBC", "ABC", "CCB", "CMB").map { mapOf("code" to it, "title" to it) }

    private fun option(id: Int, type: Int, name: String, min: Int, max: Int, payType: String) = mapOf("id" to id,
            "type" to type, "name" to name, "remark" to "单笔 $min-$max 元", "minAmount" to min, "maxAmount" to max,
            "payType" to payType)

    private val channels = listOf(
            mapOf("name" to "支付宝", "options" to listOf(option(1, 1, "支付宝扫码", 10, 5000, "alipay"),
                    option(2, 1, "支付宝H5", 100, 3000, "alipay"))),
            mapOf("name" to "网银", "options" to listOf(option(3, 2, "网银支付", 50, 50000, "bank"))),
            mapOf("name" to "人工", "options" to listOf(option(4, 3, "银行卡转账", 100, 100000, "rengong"))))

    fun reset() {
        cards.clear()
        nextCard = 0
        cards["demo01"] = mutableListOf(card("ABC", "张三", "6228480012345678", "中国农业银行"),
                card("ICBC", "张三", "6222020200112233", "中国工商银行"))
    }

    private fun card(code: String, holder: String, number: String, bank: String) =
            SsczCard(++nextCard, code, holder, number, bank)

    private fun now() = SsczState.day() + " " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"))

    fun install() {
        reset()
        val base = "/api/lottery"
        route("$base/pay/amount") {
            ok(mapOf("options" to listOf(50, 100, 200, 500, 1000, 2000, 5000, 10000), "defaultAmount" to 100))
        }
        route("$base/pay/channels") { ok(mapOf("channels" to channels)) }
        route("$base/pay/transfer") { req ->
            withUser(req) { a, p ->
                val money = p["money"]?.toDoubleOrNull() ?: 0.0
                val channel = p["channel"] ?: ""
                val bank = p["bank"] ?: ""
                when {
                    money <= 0 -> fail(3, "充值金额有误")
                    channel == "2" && bank.isEmpty() -> ok(mapOf("banks" to payBanks, "path" to "",
                            "form" to form(a, p, "")))
                    else -> {
                        val num = "P" + (2000 + SsczState.next())
                        val rengong = channel == "3"
                        SsczState.pays += SsczPay(a.username, num, money, "未支付", if (rengong) "人工转账" else "", now())
                        ok(mapOf("path" to "/pay/submit", "form" to form(a, p, num), "orderSn" to num,
                                "payee" to if (rengong) mapOf("bankName" to "招商银行", "cardNumber" to "6214830100998877",
                                        "userName" to "某某商贸有限公司") else null))
                    }
                }
            }
        }
        route("/pay/submit") { text("<html><body>订单已提交，等待支付</body></html>") }
        route("$base/pay/fill") { req ->
            withUser(req) { a, p ->
                val i = SsczState.pays.indexOfFirst { it.user == a.username && it.num == p["orderSn"] }
                when {
                    i < 0 -> fail(3, "订单不存在")
                    (p["realname"] ?: "").isBlank() -> fail(3, "请填写存款人姓名")
                    else -> {
                        val pay = SsczState.pays[i]
                        SsczState.pays[i] = SsczPay(pay.user, pay.num, pay.price, pay.state,
                                "人工转账 存款人 " + p["realname"], pay.rt)
                        ok()
                    }
                }
            }
        }
        route("$base/pay/manual") { req ->
            withUser(req) { a, p ->
                val i = SsczState.pays.indexOfFirst { it.user == a.username && it.num == p["orderSn"] }
                if (i < 0) return@withUser fail(3, "订单不存在")
                val pay = SsczState.pays[i]
                // still unpaid: the order waits for a review and is never credited here
                SsczState.pays[i] = SsczPay(pay.user, pay.num, pay.price, "待审核", pay.desc, pay.rt)
                ok()
            }
        }
        route("$base/user/cardList") { req ->
            withUser(req) { a, _ ->
                ok(mapOf("cards" to (cards[a.username] ?: emptyList<SsczCard>()).map {
                    mapOf("id" to it.id, "bankCode" to it.bankCode, "userName" to it.userName, "cardNumber" to it.cardNumber)
                }))
            }
        }
        route("$base/user/bankItems") { ok(bankItems) }
        route("$base/user/addCard") { req ->
            withUser(req) { a, p ->
                val number = p["bankCardno"] ?: ""
                when {
                    (p["bankAccount"] ?: "").isBlank() -> fail(3, "请输入持卡人姓名")
                    !number.matches(Regex("\\d{12,19}")) -> fail(3, "银行卡号格式有误")
                    !bankItems.containsKey(p["bankCode"]) || (p["bankName"] ?: "").isBlank() -> fail(3, "请选择开户银行")
                    else -> {
                        cards.getOrPut(a.username) { mutableListOf() } +=
                                card(p["bankCode"]!!, p["bankAccount"]!!, number, p["bankName"]!!)
                        ok()
                    }
                }
            }
        }
        route("$base/user/delCard") { req ->
            withUser(req) { a, p ->
                if (cards[a.username]?.removeIf { it.id.toString() == p["cardid"] } == true) ok()
                else fail(3, "银行卡不存在")
            }
        }
        route("$base/withdraw/withdraw") { req ->
            withUser(req) { a, p ->
                val money = p["balance"]?.toDoubleOrNull() ?: 0.0
                val card = cards[a.username]?.firstOrNull { it.id.toString() == p["cardid"] }
                when {
                    a.pinCode == null -> fail(3, "请先设置提款密码")
                    a.pinCode != p["pinCode"] -> fail(3, "提款密码错误")
                    card == null -> fail(3, "请选择提款银行卡")
                    money <= 0 -> fail(3, "提款金额有误")
                    money > a.balance -> fail(3, "余额不足")
                    else -> {
                        a.balance -= money
                        SsczState.withdraws += SsczWithdraw(a.username, "W" + (2000 + SsczState.next()), money, "审核中",
                                "提款至 " + card.bankName + " 尾号" + card.cardNumber.takeLast(4), now())
                        ok()
                    }
                }
            }
        }
    }

    /** The pay page's form; the sign is base64-like, with '+' and '='. */
    private fun form(a: SsczAccount, p: Map<String, String>, num: String) = mapOf("url" to "/pay/notify",
            "money" to p["money"], "channel" to p["channel"], "showNum" to p["showNum"],
            "time" to (System.currentTimeMillis() / 1000).toString(), "bank" to (p["bank"] ?: ""),
            "userId" to a.id.toString(), "sign" to "standin+" + num + "==", "type" to "app")

    private fun route(path: String, handler: (Request) -> Response) = StandInServer.route(path, handler)

    private fun text(value: String) = StandInServer.text(value)
}
