/*
 * Stand-in server: the paths that the sscz part's client calls (see StandInServer).
 * Envelope {code,msg,data}: 0 success, 10 session expired (no or unknown `sid`), other codes carry a message.
 * Shared with SsczMoneyRoutes and SsczGameRoutes: SsczState (accounts, balances, records) and the helpers
 * ok/fail/params/withUser are public; the other routes read and update them (a withdrawal lowers the balance
 * and adds a SsczWithdraw, a recharge order adds an unpaid SsczPay). Demo account: demo01 / 123456.
 */
package standin

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.util.Base64
import javax.imageio.ImageIO

class SsczAccount(val id: Int, val username: String, var password: String, var pinCode: String?, var balance: Double) {
    fun info(token: String) = mapOf("id" to id, "username" to username, "token" to token, "balance" to balance,
            "enabled" to if (pinCode == null) 0 else 1)
}

class SsczBet(val user: String, val num: String, val game: String, val name: String, val price: Double, val odds: String,
              val isGold: String, val goldMoney: Double, val rt: String)

class SsczPay(val user: String, val num: String, val price: Double, val state: String, val desc: String, val rt: String)

class SsczWithdraw(val user: String, val num: String, val price: Double, val state: String, val result: String,
                   val rt: String)

class SsczRebate(val user: String, val num: String, val price: Double, val result: String, val rt: String)

class SsczMessage(val id: Int, val user: String, val title: String, val content: String, val time: String,
                  var read: Boolean = false)

object SsczState {
    val accounts = LinkedHashMap<String, SsczAccount>()
    /** token (sid) -> username */
    val sessions = HashMap<String, String>()
    /** picToken -> the code its picture shows */
    val captchas = LinkedHashMap<String, String>()
    val bets = ArrayList<SsczBet>()
    val pays = ArrayList<SsczPay>()
    val withdraws = ArrayList<SsczWithdraw>()
    val rebates = ArrayList<SsczRebate>()
    val messages = ArrayList<SsczMessage>()
    private var serial = 0

    fun next() = ++serial

    /** "yyyy-MM-dd" of [daysAgo] days before today. */
    fun day(daysAgo: Long = 0): String = LocalDate.now().minusDays(daysAgo).toString()

    fun reset() {
        accounts.clear(); sessions.clear(); captchas.clear(); bets.clear(); pays.clear(); withdraws.clear()
        rebates.clear(); messages.clear(); serial = 0
        accounts["demo01"] = SsczAccount(1001, "demo01", "123456", "666666", 1000.0)
        val today = day()
        bets += SsczBet("demo01", "B1001", "cqssc", "重庆时时彩 第一球 大", 10.0, "1.98", "中奖", 19.8, "$today 10:12:01")
        bets += SsczBet("demo01", "B1002", "bjpk10", "北京赛车 冠军 3", 20.0, "9.8", "未中奖", 0.0, "$today 11:30:45")
        bets += SsczBet("demo01", "B1003", "cqssc", "重庆时时彩 总和 双", 5.0, "1.98", "未中奖", 0.0, "$today 14:05:30")
        bets += SsczBet("demo01", "B0999", "jsk3", "江苏快3 和值 10", 10.0, "6.5", "中奖", 65.0, "${day(1)} 20:00:00")
        pays += SsczPay("demo01", "P1001", 100.0, "未支付", "", "$today 09:00:00")
        pays += SsczPay("demo01", "P1002", 500.0, "已到账", "银行转账 招商银行 尾号1234 的充值已于当日 09:30 审核通过并入账，到账金额 500.00 元，本次充值不收取手续费，如对到账金额有疑问，请在七日内联系在线客服并提供转账凭证截图与充值单号，我们将尽快为您核实处理", "$today 09:30:00")
        withdraws += SsczWithdraw("demo01", "W1001", 200.0, "已出款", "已打款至 中国农业银行 尾号5678 的银行卡，到账时间以银行处理为准，一般为 5 至 30 分钟，请注意查收到账短信；如超过 24 小时仍未到账，请联系在线客服并提供提款单号 W1001 以便我们为您查询处理", "$today 12:00:00")
        withdraws += SsczWithdraw("demo01", "W1002", 50.0, "审核中", "等待审核", "$today 15:00:00")
        rebates += SsczRebate("demo01", "R1001", 3.5, "昨日有效投注 700.00 元，按 0.5% 计算反水 3.50 元，已于今日 03:00 自动发放至账户余额，无需申请，可在投注记录中查看对应注单；反水金额只需一倍流水即可申请提款，详情请查看优惠活动中的每日反水说明", "$today 03:00:00")
        rebates += SsczRebate("demo01", "R1002", 1.2, "已发放", "$today 04:00:00")
        messages += SsczMessage(1, "demo01", "系统维护通知", "本周三凌晨 2:00-4:00 系统维护。", "$today 08:00:00")
        messages += SsczMessage(2, "demo01", "充值到账", "您的 500 元充值已到账。", "$today 09:31:00")
        messages += SsczMessage(3, "demo01", "欢迎", "欢迎加入，祝您游戏愉快！", "${day(2)} 10:00:00", read = true)
    }

    init {
        reset()
    }

    /** Logs [username] in on the server side and returns the login answer (UserInfo2's JSON fields). */
    fun login(username: String): Map<String, Any> {
        val token = "sid" + next() + username
        sessions[token] = username
        return accounts.getValue(username).info(token)
    }
}

object SsczRoutes {
    private val categories = listOf(
            category("时时彩", "ssc", "重庆时时彩" to "cqssc", "新疆时时彩" to "xjssc"),
            category("PK拾", "pk", "北京赛车" to "bjpk10", "幸运飞艇" to "xyft"),
            category("六合彩", "6h", "香港六合彩" to "hk6"),
            category("快3", "k3", "江苏快3" to "jsk3"),
            category("PC蛋蛋", "28", "幸运28" to "xy28"))

    private fun category(title: String, category: String, vararg games: Pair<String, String>) = mapOf("title" to title,
            "category" to category, "items" to games.map { mapOf("name" to it.first, "title" to it.first,
            "game" to it.second, "code" to it.second) })

    private val events = listOf(
            mapOf("id" to 1, "title" to "首充送 20%", "time" to "长期有效", "desc" to "首次充值即送 20% 彩金", "img" to "event1"),
            mapOf("id" to 2, "title" to "每日反水", "time" to "每日 03:00 发放", "desc" to "投注即返 0.5%", "img" to "event2"),
            mapOf("id" to 3, "title" to "邀请有礼", "time" to "本月", "desc" to "邀请好友注册送 8 元", "img" to "event3"))

    fun ok(data: Any = emptyMap<String, Any>()) = StandInServer.json(mapOf("code" to 0, "msg" to "成功", "data" to data))

    fun fail(code: Int, msg: String) = StandInServer.json(mapOf("code" to code, "msg" to msg))

    /** The form fields, or the fields of a JSON body. */
    fun params(req: Request): Map<String, String> {
        if (!req.body.trim().startsWith("{")) return req.form + req.query
        @Suppress("UNCHECKED_CAST")
        val map = StandInServer.gson.fromJson(req.body, Map::class.java) as Map<String, Any?>
        return map.filterValues { it != null }.mapValues { (_, v) -> if (v is Double && v % 1 == 0.0) v.toLong().toString() else v.toString() }
    }

    /** Answers code 10 unless the request's `sid` belongs to a logged-in account. */
    fun withUser(req: Request, block: (SsczAccount, Map<String, String>) -> Response): Response {
        val p = params(req)
        val name = SsczState.sessions[p["sid"] ?: ""] ?: return fail(10, "登录已失效，请重新登录")
        return block(SsczState.accounts.getValue(name), p)
    }

    private fun money(value: Double) = String.format("%.2f", value)

    private fun page(p: Map<String, String>, rows: List<Any>): List<Any> {
        val page = p["page"]?.toInt() ?: 1
        val size = p["size"]?.toInt() ?: 20
        return rows.drop((page - 1) * size).take(size)
    }

    private fun onDay(rt: String, p: Map<String, String>) = rt.startsWith(p["date"] ?: SsczState.day())

    fun install() {
        val base = "/api/lottery"
        route("$base/user/picToken") {
            val token = "pic" + SsczState.next()
            val code = (1000 + (Math.random() * 9000).toInt()).toString()
            SsczState.captchas[token] = code
            ok(mapOf("picToken" to token, "img" to Base64.getEncoder().encodeToString(picture(code))))
        }
        route("$base/user/login") { req ->
            val p = params(req)
            val account = SsczState.accounts[p["username"]]
            when {
                SsczState.captchas.remove(p["picToken"]) != p["imgCode"] -> fail(2, "验证码错误")
                account == null || account.password != p["password"] -> fail(1, "用户名或密码错误")
                else -> ok(SsczState.login(account.username))
            }
        }
        route("$base/user/register") { req ->
            val p = params(req)
            val name = p["username"] ?: ""
            when {
                SsczState.captchas.remove(p["picToken"]) != p["imgCode"] -> fail(2, "验证码错误")
                name.length < 4 -> fail(3, "用户名至少4位")
                SsczState.accounts.containsKey(name) -> fail(3, "用户名已存在")
                (p["password1"] ?: "").length < 6 -> fail(3, "密码至少6位")
                p["password1"] != p["password2"] -> fail(3, "两次密码输入不一致")
                else -> {
                    SsczState.accounts[name] = SsczAccount(1000 + SsczState.next(), name, p["password1"]!!, null, 0.0)
                    ok(SsczState.login(name))
                }
            }
        }
        route("$base/user/logout") { req ->
            SsczState.sessions.remove(params(req)["sid"])
            ok()
        }
        route("$base/user/balance") { req ->
            withUser(req) { a, _ -> ok(mapOf("balanceResult" to mapOf("balance" to a.balance))) }
        }
        route("$base/user/pwdHandle") { req ->
            withUser(req) { a, p ->
                val withdrawal = p["type"] == "2"
                when {
                    withdrawal && a.pinCode == null -> fail(3, "请先设置提款密码")
                    (if (withdrawal) a.pinCode else a.password) != p["passwordold"] -> fail(3, "原密码错误")
                    p["password1"] != p["password2"] -> fail(3, "两次密码输入不一致")
                    else -> {
                        if (withdrawal) a.pinCode = p["password1"] else a.password = p["password1"]!!
                        ok()
                    }
                }
            }
        }
        route("$base/user/addPincode") { req ->
            withUser(req) { a, p ->
                when {
                    a.pinCode != null -> fail(3, "已设置提款密码")
                    (p["password1"] ?: "").length != 6 || p["password1"] != p["password2"] -> fail(3, "请输入两次相同的6位密码")
                    else -> {
                        a.pinCode = p["password1"]
                        ok()
                    }
                }
            }
        }
        route("$base/msg/indexMsg") { req ->
            withUser(req) { a, _ ->
                val unread = SsczState.messages.filter { it.user == a.username && !it.read }
                ok(mapOf("msgResult" to mapOf("msg_list" to unread.map { mapOf("id" to it.id, "content" to it.content) })))
            }
        }
        route("$base/msg/markMsgRead") { req ->
            withUser(req) { a, p ->
                val ids = (p["msgIds"] ?: "").split(",").mapNotNull { it.trim().toIntOrNull() }
                SsczState.messages.filter { it.user == a.username && it.id in ids }.forEach { it.read = true }
                ok()
            }
        }
        route("$base/msg/msg") { req ->
            withUser(req) { a, p ->
                val rows = SsczState.messages.filter { it.user == a.username }.reversed()
                        .map { mapOf("title" to it.title, "content" to it.content, "time" to it.time) }
                ok(mapOf("messages" to page(p, rows)))
            }
        }
        route("$base/index/kefu") { ok(mapOf("kefu" to mapOf("url" to StandInServer.url + "kefu"))) }
        route("/kefu") {
            StandInServer.text("<html><body><h3>在线客服</h3><p>您好，请问有什么可以帮您？</p>" +
                    "<button id=\"returnBtn\">返回</button><button id=\"closeChatBtn\">关闭</button></body></html>")
        }
        route("/static/") { Response(200, picture("8"), "image/png") }
        route("$base/index/events") {
            ok(mapOf("list" to events.map { it - "img" + ("imgUrl" to StandInServer.url + "static/" + it["img"] + ".png") }))
        }
        route("$base/announcement/getOne") { req ->
            val event = events.find { it["id"].toString() == params(req)["id"] }
            if (event == null) fail(4, "活动不存在") else ok(mapOf("bean" to mapOf("title" to event["title"],
                    "time" to event["time"], "imgUrl" to StandInServer.url + "static/" + event["img"] + ".png",
                    "content" to "<h4>${event["title"]}</h4><p>${event["desc"]}</p><p>活动时间：${event["time"]}</p>")))
        }
        route("$base/game/categories") { ok(mapOf("categories" to categories)) }
        route("$base/record/lotteryResult") { req -> lotteryResult(params(req)) }
        route("$base/record/betLog") { req ->
            withUser(req) { a, p ->
                val rows = SsczState.bets.filter { it.user == a.username && onDay(it.rt, p) && (p["game"] == null || p["game"] == it.game) }
                ok(mapOf("betLog" to mapOf(
                        "header" to mapOf("num" to "注单号", "name" to "内容", "price" to "金额", "odds" to "赔率", "isGold" to "状态",
                                "goldMoney" to "派彩", "time" to "时间", "rt" to ""),
                        "records" to page(p, rows.map { mapOf("num" to it.num, "name" to it.name, "price" to money(it.price),
                                "odds" to it.odds, "isGold" to it.isGold, "goldMoney" to money(it.goldMoney), "time" to it.rt, "rt" to it.rt) }),
                        "total" to mapOf("num" to "合计", "name" to "${rows.size}笔", "price" to money(rows.sumOf { it.price }),
                                "odds" to "", "isGold" to "", "goldMoney" to money(rows.sumOf { it.goldMoney }), "time" to "", "rt" to ""),
                        "summary" to 7)))
            }
        }
        route("$base/record/pay") { req ->
            withUser(req) { a, p ->
                val rows = SsczState.pays.filter { it.user == a.username && onDay(it.rt, p) }
                ok(mapOf("payLog" to mapOf(
                        "header" to mapOf("num" to "单号", "price" to "金额", "state" to "状态", "desc" to "备注", "time" to "时间", "rt" to ""),
                        "list" to page(p, rows.map { mapOf("num" to it.num, "price" to money(it.price), "state" to it.state,
                                "desc" to it.desc, "time" to it.rt, "rt" to it.rt) }),
                        "summary" to mapOf("num" to "合计", "price" to money(rows.sumOf { it.price }), "state" to "${rows.size}笔",
                                "desc" to "", "time" to "", "rt" to ""))))
            }
        }
        route("$base/record/withdraw") { req ->
            withUser(req) { a, p ->
                val rows = SsczState.withdraws.filter { it.user == a.username && onDay(it.rt, p) }
                ok(mapOf("withdrawLog" to mapOf(
                        "header" to mapOf("num" to "单号", "price" to "金额", "state" to "状态", "result" to "备注", "time" to "时间", "rt" to ""),
                        "items" to page(p, rows.map { mapOf("num" to it.num, "price" to money(it.price), "state" to it.state,
                                "result" to it.result, "time" to it.rt, "rt" to it.rt) }),
                        "footer" to mapOf("num" to "合计", "price" to money(rows.sumOf { it.price }), "state" to "${rows.size}笔",
                                "result" to "", "time" to "", "rt" to ""))))
            }
        }
        route("$base/record/rebate") { req ->
            withUser(req) { a, p ->
                val rows = SsczState.rebates.filter { it.user == a.username && onDay(it.rt, p) }
                ok(mapOf("rebateLog" to mapOf(
                        "header" to mapOf("num" to "单号", "price" to "金额", "result" to "备注", "time" to "时间", "rt" to ""),
                        "list" to page(p, rows.map { mapOf("num" to it.num, "price" to money(it.price), "result" to it.result,
                                "time" to it.rt, "rt" to it.rt) }),
                        "summary" to mapOf("num" to "合计", "price" to money(rows.sumOf { it.price }), "result" to "${rows.size}笔",
                                "time" to "", "rt" to ""))))
            }
        }
    }

    private fun route(path: String, handler: (Request) -> Response) = StandInServer.route(path, handler)

    /** 25 draws a day for each game, numbers fixed by game, day and issue. */
    private fun lotteryResult(p: Map<String, String>): Response {
        val game = p["game"] ?: ""
        val kind = categories.find { c -> (c["items"] as List<*>).any { (it as Map<*, *>)["game"] == game } }?.get("category")
                ?: return fail(5, "彩种不存在")
        val type = mapOf("ssc" to "round", "pk" to "square", "6h" to "round-color", "k3" to "dice", "28" to "round").getValue(kind.toString())
        val date = p["date"] ?: SsczState.day()
        val draws = (25 downTo 1).map { n ->
            val random = java.util.Random((game + date + n).hashCode().toLong())
            val numbers = when (kind) {
                "pk" -> (1..10).shuffled(random)
                "6h" -> (1..49).shuffled(random).take(7)
                "k3" -> List(3) { 1 + random.nextInt(6) }
                "28" -> List(3) { random.nextInt(10) }
                else -> List(5) { random.nextInt(10) }
            }
            val sum = numbers.sum()
            val big = if (kind == "pk") numbers[0] > 5 else sum * 2 >= numbers.size * (if (kind == "6h") 50 else if (kind == "k3") 7 else 9)
            mapOf("time" to String.format("%02d:%02d", 9 + n / 3, n % 3 * 20), "issue" to date.replace("-", "") + String.format("%03d", n),
                    "open_num" to numbers.map { mapOf("value" to it) }, "coverNum" to numbers.map { it.toString() },
                    "detail" to listOf(if (big) "大" else "小", if (sum % 2 == 0) "双" else "单",
                            if (numbers.first() >= numbers.last()) "龙" else "虎"))
        }
        return ok(mapOf("lotteryResult" to mapOf("type" to type, "dates" to (0L..6L).map { SsczState.day(it) },
                "dataList" to page(p, draws))))
    }

    /** A PNG of [code] drawn as seven-segment digits (no fonts needed). */
    private fun picture(code: String): ByteArray {
        val segments = listOf("1110111", "0010010", "1011101", "1011011", "0111010", "1101011", "1101111", "1010010",
                "1111111", "1111011")
        val image = BufferedImage(20 * code.length + 8, 32, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = java.awt.Color(0xEEEEEE); g.fillRect(0, 0, image.width, image.height)
        g.color = java.awt.Color(0x1565C0)
        code.forEachIndexed { i, c ->
            val s = segments[c - '0']; val x = 6 + i * 20
            val bars = listOf(intArrayOf(x, 4, 12, 3), intArrayOf(x, 4, 3, 12), intArrayOf(x + 9, 4, 3, 12),
                    intArrayOf(x, 14, 12, 3), intArrayOf(x, 14, 3, 13), intArrayOf(x + 9, 14, 3, 13), intArrayOf(x, 25, 12, 3))
            bars.forEachIndexed { k, b -> if (s[k] == '1') g.fillRect(b[0], b[1], b[2], b[3]) }
        }
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
}
