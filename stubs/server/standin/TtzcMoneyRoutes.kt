/*
 * Stand-in server: the recharge and withdrawal paths of the Ttzc part's client (see StandInServer),
 * with the promotions, the version check, the line list, the app file and the chess-game wallet.
 *
 * Accounts, sessions and balances are TtzcRoutes' ([TtzcRoutes.loggedIn], [TtzcRoutes.Account]).
 * A recharge order stays unpaid (it never credits the balance); a withdrawal lowers the balance and
 * is listed in the account's withdrawal records. The chess game holds coins moved in by up_coin
 * until down_coin or login_out moves them back.
 */
package standin

import standin.TtzcRoutes.fail
import standin.TtzcRoutes.loggedIn
import standin.TtzcRoutes.ok
import java.util.Base64
import java.util.Random

/**
 * Serves the money paths on StandInServer. install resets the state, then registers each route.
 * Every account-bound route goes through TtzcRoutes.loggedIn, so a request needs the token, uid
 * and sessionkey headers before its handler runs. A pay request only appends "id:amount" to orders
 * and answers with a link or a form that names the order's 1-based position in that list. Manual
 * transfers and withdrawals put their records at the front of the account's lists, so the newest
 * comes first. moveCoins keeps the balance plus the game coins constant and refuses a move larger
 * than the side it draws from. The cards, gameCoins and orders collections are shared by all
 * requests and cleared only by reset.
 */
object TtzcMoneyRoutes {

    class Card(val id: String, val bankId: String, val bankName: String, val username: String, val account: String)

    /** Bound cards by uid. */
    val cards = HashMap<String, ArrayList<Card>>()
    /** Coins in the chess game, by uid. */
    val gameCoins = HashMap<String, Double>()
    /** Orders made through the pay channels (all unpaid): "channel id:amount". */
    val orders = ArrayList<String>()

    private val bankTypes = listOf(mapOf("code" to "ICBC", "name" to "工商银行"), mapOf("code" to "ABC", "name" to "农业银行"),
            mapOf("code" to "CCB", "name" to "建设银行"))

    /** Channel ids: 1, 3, 6 pay pages; 2, 4 pay apps; 5 manual transfer; 7 HTML form. */
    private fun channels(): Map<String, List<Map<String, Any>>> {
        fun channel(id: Int, title: String, code: String, type: Int, limit: String, remark: String, img: String = "") = mapOf(
                "id" to id, "title" to title, "code" to code, "type" to type,
                "payurl" to if (code == "rengong") "/Api/bank/rengong" else "/Api/bank/pay", "pay_limit" to limit,
                "pay_remark" to remark, "img" to img)
        return mapOf(
                "alipay_h5" to listOf(channel(1, "支付宝扫码", "alipay", 1, "10-5000", "扫码支付，即时到账"),
                        channel(2, "支付宝App", "alipayapp", 0, "10-3000", "跳转支付宝付款")),
                "weixin_h5" to listOf(channel(3, "微信扫码", "weixin", 1, "10-3000", "扫码支付，即时到账")),
                "qq_h5" to listOf(channel(4, "QQ钱包", "qqpay", 0, "10-2000", "跳转QQ付款")),
                "yinhang" to listOf(channel(5, "银行卡转账", "rengong", 1, "100-50000",
                        "收款人：张三  工商银行  6222 0200 1234 5678", "${StandInServer.url}img/account_qr.png")),
                "union_h5" to listOf(channel(6, "在线网银", "union", 1, "100-50000", "支持各大银行"),
                        channel(7, "快捷支付", "quick", 1, "", "")))
    }

    private fun channel(id: Int) = channels().values.flatten().find { it["id"] == id }

    /** The inverse of the client's StringDecoder: "az" + text + "qwer", Base64, a letter after each character. */
    private fun encode(text: String): String {
        val random = Random()
        return Base64.getEncoder().encodeToString("az${text}qwer".toByteArray()).replace("=", "")
                .map { "$it${'a' + random.nextInt(26)}" }.joinToString("")
    }

    fun reset() {
        cards.clear()
        gameCoins.clear()
        orders.clear()
        cards["10001"] = arrayListOf(Card("1", "ICBC", "工商银行", "张三", "6222020012345678"))
    }

    fun install() {
        reset()
        route("/Api/bank/deposit") { req -> loggedIn(req) { ok(channels()) } }
        route("/Api/bank/pay") { req ->
            loggedIn(req) {
                val id = req.param("id")?.toIntOrNull() ?: 0
                val c = channel(id) ?: return@loggedIn ok(mapOf("error" to "该通道已关闭"))
                orders.add("$id:${req.param("amount")}")
                val order = orders.size
                when {
                    c["type"] == 0 -> ok(mapOf("payurl" to "${c["code"]}://pay?order=$order"))
                    id == 7 -> ok(mapOf("string" to "<form action=\"${StandInServer.url}pay/page\"><input name=\"order\" value=\"$order\"/></form>"))
                    else -> ok(mapOf("payurl" to "${StandInServer.url}pay/page?order=$order"))
                }
            }
        }
        route("/pay/page") { req -> StandInServer.text("<html><body>订单${req.param("order")}：待支付</body></html>") }
        route("/Api/bank/rengong") { req ->
            loggedIn(req) { a ->
                val money = req.param("money")?.toDoubleOrNull() ?: 0.0
                when {
                    req.param("inputName").isNullOrBlank() -> fail(0, "请输入存款人姓名")
                    money <= 0 -> fail(0, "请输入充值金额")
                    else -> {
                        a.recharges.add(0, TtzcRoutes.Recharge("R${System.currentTimeMillis()}", "%.2f".format(money), "待审核",
                                (System.currentTimeMillis() / 1000).toInt(), "${req.param("rechName")} ${req.param("inputName")}"))
                        done("提交成功，请等待审核")
                    }
                }
            }
        }

        route("/Api/bank/withdraw") { req ->
            loggedIn(req) { a -> ok(mapOf("bankList" to cards[a.uid].orEmpty(), "bankType" to bankTypes)) }
        }
        route("/Api/bank/pay_card") { req ->
            loggedIn(req) { a ->
                val cardNo = req.param("bank_cardno") ?: ""
                val name = req.param("countname") ?: ""
                if (!cardNo.matches(Regex("\\d{12,19}")) || name.isBlank()) fail(0, "请填写正确的开户人姓名和银行卡号") else {
                    val list = cards.getOrPut(a.uid) { ArrayList() }
                    list.add(Card((cards.values.sumOf { it.size } + 1).toString(), req.param("bank_code") ?: "",
                            req.param("bank_name") ?: "", name, cardNo))
                    done("银行卡添加成功")
                }
            }
        }
        route("/Api/bank/bindMobile") { req ->
            loggedIn(req) { a ->
                val phone = req.param("phone") ?: ""
                if (!phone.matches(Regex("1\\d{10}"))) fail(0, "请输入正确的手机号码") else {
                    a.phone = phone
                    done("绑定成功")
                }
            }
        }
        route("/Api/User/fundpwd") { req ->
            loggedIn(req) { a ->
                val p1 = req.param("passwd1") ?: ""
                when {
                    req.param("passwdold") != null && req.param("passwdold") != a.fundPassword -> fail(0, "原资金密码错误")
                    !p1.matches(Regex("[0-9a-zA-Z]{6}")) -> fail(0, "密码只能是6位数字字母")
                    p1 != req.param("passwd2") -> fail(0, "两次输入的密码不一致")
                    else -> {
                        a.fundPassword = p1
                        done("资金密码设置成功")
                    }
                }
            }
        }
        route("/Api/Bank/withdrawHandle") { req ->
            loggedIn(req) { a ->
                val amount = req.param("balance")?.trim()?.toDoubleOrNull() ?: 0.0
                val card = cards[a.uid].orEmpty().find { it.id == req.param("cardid") && it.bankId == req.param("bankId") }
                when {
                    a.fundPassword.isEmpty() || a.fundPassword != req.param("pincode") -> fail(0, "资金密码错误")
                    card == null -> fail(0, "请选择银行卡")
                    amount <= 0 -> fail(0, "请填写正确的提款金额")
                    amount > a.coin -> fail(0, "余额不足")
                    else -> {
                        a.coin -= amount
                        a.withdrawals.add(0, TtzcRoutes.Withdrawal("${card.bankName} ${card.account.take(4)}****${card.account.takeLast(4)}", amount, "审核中",
                                "正在审核", (System.currentTimeMillis() / 1000).toInt()))
                        done("提款申请已提交")
                    }
                }
            }
        }

        route("/Api/ajax/check_version") {
            ok(mapOf("versionCode" to 1, "versionName" to "1.0", "android_download" to "${StandInServer.url}download/app.apk", "is_must" to 0))
        }
        // The body is 2048 bytes that count from 0 to 250 and wrap around, not a ZIP archive, so
        // it is not an installable Android package.
        route("/download/app.apk") { Response(200, ByteArray(2048) { (it % 251).toByte() }, "application/vnd.android.package-archive") }
        route("/Api/Ajax/ad") {
            ok(listOf(
                    mapOf("title" to "新人首充送彩金", "time" to "2026-12-01 至 2026-12-31", "desc" to "首次充值满100元送18元",
                            "thumb" to "${StandInServer.url}img/ad1.png", "content" to "${StandInServer.url}discount/1"),
                    mapOf("title" to "每日签到", "time" to "长期有效", "desc" to "连续签到7天送8元",
                            "thumb" to "${StandInServer.url}img/ad2.png", "content" to "<p>连续签到7天即送8元彩金。</p>"),
                    mapOf("title" to "推荐好友", "time" to "长期有效", "desc" to "好友投注你得返佣",
                            "thumb" to "${StandInServer.url}img/ad3.png", "content" to "<p>推荐好友注册投注，返佣最高1%。</p>")))
        }
        route("/discount/") { StandInServer.text("<html><body>新人首充送彩金：首次充值满100元送18元。</body></html>") }
        route("/domains") {
            val port = StandInServer.url.substringAfterLast(":")
            fun links(host: String, vararg names: String) = StandInServer.gson.toJson(names.map { mapOf("name" to it, "url" to host + port) })
            val links = StandInServer.gson.toJson(mapOf("def" to links("127.0.0.1:", "默认线路"), "line" to links("localhost:", "线路一", "线路二")))
            StandInServer.json(mapOf("code" to 1111, "data" to encode(links)))
        }

        route("/api/game/login/") { req -> loggedIn(req) { a -> ok("${StandInServer.url}qipai/game?uid=${a.uid}") } }
        route("/qipai/game") { req -> StandInServer.text("<html><body>棋牌大厅 ${req.param("uid")}</body></html>") }
        route("/api/game/up_coin/") { req -> loggedIn(req) { a -> moveCoins(a, req.param("coin")?.toDoubleOrNull() ?: 0.0) } }
        route("/api/game/down_coin/") { req -> loggedIn(req) { a -> moveCoins(a, -(req.param("coin")?.toDoubleOrNull() ?: 0.0)) } }
        route("/api/game/login_out/") { req -> loggedIn(req) { a -> moveCoins(a, -(gameCoins[a.uid] ?: 0.0)) } }
    }

    /** Moves [coin] from the balance into the game (a negative one back out). */
    private fun moveCoins(a: TtzcRoutes.Account, coin: Double): Response {
        val inGame = gameCoins[a.uid] ?: 0.0
        if (coin > a.coin || -coin > inGame) return fail(0, "余额不足")
        a.coin -= coin
        gameCoins[a.uid] = inGame + coin
        return ok("%.2f".format(inGame + coin))
    }

    private fun done(msg: String) = StandInServer.json(mapOf("code" to 200, "msg" to msg))

    private fun route(path: String, handler: (Request) -> Response) = StandInServer.route(path, handler)
}
