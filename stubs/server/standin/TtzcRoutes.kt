/*
 * Stand-in server: the paths that the ttzc part's client calls (see StandInServer).
 *
 * This file owns the ttzc accounts, their sessions and balances. The state ([accounts], [sessions],
 * [Account.coin], [Account.withdrawals], [Account.recharges], [Account.bets]) and the envelope helpers ([ok], [fail],
 * [user], [loggedIn]) are public: TtzcMoneyRoutes (recharge, withdrawal) reads and updates them.
 *
 * Envelope: {code, msg, data}; 200 OK, 501 session invalid (missing or unknown uid/sessionkey),
 * 401 token refused (no token header), any other code an error whose msg the client shows.
 * Demo account: demo / 123456.
 */
package standin

import java.io.ByteArrayOutputStream
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Base64
import java.util.Random
import java.util.UUID
import java.util.zip.CRC32
import java.util.zip.Deflater

/**
 * Keeps the ttzc accounts and answers the account, record, extension and draw-history paths on
 * StandInServer. Reading accounts seeds the data through reset the first time, and reset also
 * clears sessions, captchas and refuseTokens. Login and sign-up each take a captcha id from
 * get_code, and captchaOk removes that id whether the code matches or not. After a successful
 * check, they hand out a dashless UUID sessionkey mapped to the uid. user then needs both that
 * sessionkey and a uid header equal to the mapped uid. The record lists keep only entries whose
 * day, in the system time zone, equals recdate. page then cuts them, so page 2 with pagesize 20
 * skips 20 items and returns the next 20. png builds the captcha and placeholder images as RGB
 * rows, each starting with a zero filter byte, with a 3x5 digit font.
 */
object TtzcRoutes {

    class Withdrawal(val account: String, val amount: Double, val status: String, val info: String, val actionTime: Int)

    class Recharge(val rechargeId: String, val amount: String, val status: String, val rechargeTime: Int, val info: String)

    /** A bet as the betting records list it (BettingRecordResp.ListBean); kjTime 0 = not drawn yet. */
    class BetRecord(val actionNo: String, val groupname: String, val actionData: String, val bonus: Double, val status: String,
                    val money: String, val odds: String, val kjTime: Int, val type: String, val actionTime: Int)

    class Account(val uid: String, val username: String, var password: String, var thumb: String, var coin: Double) {
        var fundPassword = ""
        var phone = ""
        val withdrawals = ArrayList<Withdrawal>()
        val recharges = ArrayList<Recharge>()
        val bets = ArrayList<BetRecord>()
    }

    private val accountMap = LinkedHashMap<String, Account>()
    private var seeded = false

    /** By username; the demo data is put in on first use (the server's address is known by then). */
    val accounts: LinkedHashMap<String, Account>
        get() {
            if (!seeded) reset()
            return accountMap
        }
    /** sessionkey to uid. */
    val sessions = HashMap<String, String>()
    /** Captcha id to the code its image shows (tests read it here). */
    val captchas = HashMap<String, String>()
    /** Set by a test to answer 401, as the server does for a token it refuses. */
    var refuseTokens = false

    val avatars get() = (1..6).map { "${StandInServer.url}img/avatar$it.png" }

    fun reset() {
        seeded = true
        accountMap.clear()
        sessions.clear()
        captchas.clear()
        refuseTokens = false
        accountMap["demo"] = Account("10001", "demo", "123456", "${StandInServer.url}img/avatar1.png", 1280.5).apply {
            phone = "13800000000"
            withdrawals.add(Withdrawal("工商银行 6222****1234", 200.0, "已到账", "提款成功", dayStart(0) + 10 * 3600))
            withdrawals.add(Withdrawal("工商银行 6222****1234", 150.0, "审核中", "正在审核，请耐心等待。审核通过后款项将在两小时内转入您绑定的银行卡，如有疑问请联系在线客服。", dayStart(0) + 60))
            withdrawals.add(Withdrawal("支付宝 demo@example.com", 88.0, "已拒绝", "账户信息有误", dayStart(-1) + 15 * 3600))
        }
    }

    /** Unix seconds of local midnight, [days] from today. */
    fun dayStart(days: Int): Int = (LocalDate.now().plusDays(days.toLong()).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()).toInt()

    fun day(seconds: Int): String = Instant.ofEpochSecond(seconds.toLong()).atZone(ZoneId.systemDefault()).toLocalDate().toString()

    /** The page [req] asks for (page from 1, pagesize). */
    fun <T> page(req: Request, all: List<T>): List<T> {
        val size = req.param("pagesize")?.toIntOrNull() ?: 20
        val from = ((req.param("page")?.toIntOrNull() ?: 1) - 1) * size
        return all.drop(from).take(size)
    }

    fun ok(data: Any?) = StandInServer.json(mapOf("code" to 200, "msg" to "成功", "data" to data))

    fun fail(code: Int, msg: String) = StandInServer.json(mapOf("code" to code, "msg" to msg))

    /** The account of the request's uid/sessionkey headers, or null. */
    fun user(req: Request): Account? {
        val uid = sessions[req.header("sessionkey") ?: ""] ?: return null
        return accounts.values.find { it.uid == uid && it.uid == req.header("uid") }
    }

    /** Runs [handler] for the logged-in user, else answers 501 (or 401 for a refused token). */
    fun loggedIn(req: Request, handler: (Account) -> Response): Response {
        if (refuseTokens || req.header("token").isNullOrEmpty()) return fail(401, "Token异常")
        val account = user(req) ?: return fail(501, "登录已失效，请重新登录")
        return handler(account)
    }

    private fun userInfo(a: Account, session: String) = mapOf("uid" to a.uid, "sessionkey" to session,
            "username" to a.username, "thumb" to a.thumb, "coin" to a.coin,
            "fundpwd" to if (a.fundPassword.isEmpty()) 0 else 1, "phone" to a.phone)

    private fun newSession(a: Account): String {
        val key = UUID.randomUUID().toString().replace("-", "")
        sessions[key] = a.uid
        return key
    }

    /** A captcha is good once; a wrong one is used up too. */
    private fun captchaOk(req: Request): Boolean {
        val expected = captchas.remove(req.param("id") ?: "") ?: return false
        return expected == req.param("code")
    }

    fun install() {
        route("/img/") { png(if (it.path.contains("avatar")) 0x4f8fd6 else 0xd64f4f, 48, 48, "") }

        route("/Api/Ajax/get_code") {
            val id = UUID.randomUUID().toString()
            val code = (1000 + Random().nextInt(9000)).toString()
            captchas[id] = code
            ok(mapOf("id" to id, "img" to Base64.getEncoder().encodeToString(png(0xffffff, 60, 24, code).body)))
        }
        route("/Api/Ajax/check_login") { req ->
            val a = accounts[req.param("username") ?: ""]
            when {
                !captchaOk(req) -> fail(0, "验证码错误")
                a == null || a.password != req.param("password") -> fail(0, "用户名或密码错误")
                else -> ok(userInfo(a, newSession(a)))
            }
        }
        route("/Api/Ajax/check_sign") { req ->
            val name = req.param("username") ?: ""
            val password = req.param("password") ?: ""
            when {
                !captchaOk(req) -> fail(0, "验证码错误")
                name.length < 4 -> fail(0, "用户名至少4位")
                accounts.containsKey(name) -> fail(0, "用户名已存在")
                password.length < 6 -> fail(0, "密码至少6位")
                password != req.param("repassword") -> fail(0, "两次输入的密码不一致")
                else -> {
                    val a = Account((10001 + accounts.size).toString(), name, password, avatars[0], 0.0)
                    accounts[name] = a
                    ok(userInfo(a, newSession(a)))
                }
            }
        }
        route("/Api/Base/outlogin") { req ->
            sessions.remove(req.header("sessionkey") ?: "")
            ok(null)
        }
        route("/Api/Ajax/avatar") { ok(avatars) }
        route("/Api/User/upthumb") { req ->
            loggedIn(req) { a ->
                val thumb = req.param("thumb") ?: ""
                if (thumb !in avatars) fail(0, "头像不存在") else {
                    a.thumb = thumb
                    ok(emptyList<Any>())
                }
            }
        }
        installExtension()
        installHistory()
        route("/Api/User/cash") { req ->
            loggedIn(req) { a -> ok(mapOf("list" to page(req, a.withdrawals.filter { day(it.actionTime) == req.param("recdate") }
                    .sortedByDescending { it.actionTime }))) }
        }
        route("/Api/User/recharge") { req ->
            loggedIn(req) { a -> ok(mapOf("list" to page(req, a.recharges.filter { day(it.rechargeTime) == req.param("recdate") }))) }
        }
        route("/Api/User/betrecord") { req ->
            loggedIn(req) { a ->
                val type = req.param("lottery_type") ?: ""
                ok(mapOf("list" to page(req, a.bets.filter { day(it.actionTime) == req.param("recdate") && (type.isEmpty() || it.type == type) })))
            }
        }
        route("/Api/Ajax/get_type") { ok(drawTypes.map { mapOf("id" to it.id, "title" to it.name) }) }
        route("/Api/User/mymessage") { req ->
            loggedIn(req) {
                ok(mapOf("list" to page(req, listOf(mapOf("title" to "欢迎加入", "addTime" to dayStart(-2)),
                        mapOf("title" to "充值优惠活动开始啦", "addTime" to dayStart(-1)), mapOf("title" to "系统维护通知", "addTime" to dayStart(0))))))
            }
        }
        route("/Api/User/updateUser") { req -> loggedIn(req) { a -> ok(mapOf("coin" to a.coin)) } }
        route("/Api/User/message") { req ->
            loggedIn(req) {
                ok(listOf(mapOf("content" to "欢迎回来！每日签到可领取彩金。"), mapOf("content" to ""),
                        mapOf("content" to "系统将于周三凌晨2点维护，请提前安排。")))
            }
        }
    }

    class Member(val username: String, val regTime: Int, val updateTime: String, val tjyxzh: String, val icoin: Int,
                 val thumb: String, val level: Int)

    private class Bet(val username: String, val day: Int, val betAmount: Double, val zjAmount: Double)

    private fun installExtension() {
        val now = LocalDate.now()
        fun member(name: String, level: Int, regDays: Int, onlineSecondsAgo: Long, referrer: String, stars: Int) =
                Member(name, dayStart(-regDays) + 9 * 3600,
                        java.time.LocalDateTime.now().minusSeconds(onlineSecondsAgo).toString().replace('T', ' ').take(19),
                        referrer, stars, avatars[(name.length + level) % avatars.size], level)
        // The demo account's members (others have none); zhangsan and lisimeng are online.
        val members by lazy {
            listOf(member("zhangsan", 1, 40, 30, "demo", 3), member("lisimeng", 1, 25, 100, "demo", 2),
                    member("wangwu88", 1, 12, 7200, "demo", 1), member("zhaoliu", 1, 3, 86400, "demo", 1),
                    member("sunqi2019", 2, 20, 600, "zhangsan", 2), member("zhouba", 2, 8, 50, "zhangsan", 1),
                    member("wujiu666", 2, 2, 99999, "lisimeng", 1))
        }
        val bets = listOf(Bet("zhangsan", -1, 300.0, 520.0), Bet("lisimeng", -1, 120.0, 60.0), Bet("zhangsan", 0, 80.0, 0.0),
                Bet("wangwu88", 0, 50.0, 95.0), Bet("sunqi2019", -3, 1000.0, 400.0), Bet("zhouba", -10, 200.0, 260.0))
        val commissions = (1..25).map { i ->
            mapOf("date" to now.minusDays(i.toLong()).toString(), "yjAmount1" to "%.2f".format(i * 1.5), "yjAmount2" to "%.2f".format(i * 0.3))
        }
        fun demo(a: Account) = a.username == "demo"
        route("/Api/Exten/index") { req ->
            loggedIn(req) { a ->
                ok(mapOf("user" to mapOf("coin" to a.coin), "money1" to if (demo(a)) 365.5 else 0.0,
                        "money2" to if (demo(a)) 73.2 else 0.0, "mothMem1" to if (demo(a)) 2 else 0, "mothMem2" to if (demo(a)) 1 else 0,
                        "shareurl" to "${StandInServer.url}reg?referrer=${a.username}", "qrcode" to "${StandInServer.url}img/qrcode.png",
                        "rate_1" to 0.5, "rate_2" to 0.2))
            }
        }
        route("/Api/Exten/getMem") { req ->
            loggedIn(req) { a ->
                val mine = if (demo(a)) members else emptyList()
                ok(mapOf("score" to if (demo(a)) 42 else 0, "level" to if (demo(a)) 2 else 0,
                        "allLevel1" to mine.count { it.level == 1 }, "allLevel2" to mine.count { it.level == 2 }))
            }
        }
        route("/Api/Exten/memberlist") { req ->
            loggedIn(req) { a ->
                val level = req.param("type")?.toIntOrNull()
                ok(mapOf("list" to page(req, if (demo(a)) members.filter { it.level == level } else emptyList())))
            }
        }
        route("/Api/Exten/spdresultall") { req ->
            loggedIn(req) { a ->
                val from = req.param("startdate") ?: ""
                val to = req.param("enddate") ?: ""
                val inRange = if (demo(a)) bets.filter { now.plusDays(it.day.toLong()).toString() in from..to } else emptyList()
                val rows = inRange.groupBy { it.username }.map { (name, list) ->
                    mapOf("username" to name, "betAmount" to list.sumOf { it.betAmount }.toString(),
                            "zjAmount" to list.sumOf { it.zjAmount }.toString(), "thumb" to members.first { it.username == name }.thumb)
                }
                ok(mapOf("list" to page(req, rows)))
            }
        }
        route("/Api/Exten/spdpaybacklist") { req ->
            loggedIn(req) { a -> ok(mapOf("list" to page(req, if (demo(a)) commissions else emptyList()))) }
        }
    }

    /** The draw types: id, name, typeid (the row look, 1..6), how many numbers and their range. */
    private class DrawType(val id: String, val name: String, val typeid: Int, val count: Int, val min: Int, val max: Int, val perDay: Int)

    private val drawTypes = listOf(DrawType("50", "北京赛车", 1, 10, 1, 10, 45), DrawType("66", "加拿大28", 2, 3, 0, 9, 45),
            DrawType("1", "重庆时时彩", 3, 5, 0, 9, 45), DrawType("72", "江苏快3", 4, 3, 1, 6, 41),
            DrawType("60", "重庆幸运农场", 5, 8, 1, 20, 30), DrawType("70", "香港六合彩", 6, 7, 1, 49, 1))

    private fun installHistory() {
        route("/Api/Ajax/history_select") {
            val today = LocalDate.now()
            ok(mapOf("type" to drawTypes.map { mapOf("id" to it.id, "name" to it.name) },
                    "date1" to (0..6).map { today.minusDays(it.toLong()).toString() },
                    // Mark Six draws on a few days only
                    "date2" to (0..4).map { today.minusDays(it * 3L).toString() }))
        }
        route("/Api/Ajax/history") { req ->
            val type = drawTypes.find { it.id == req.param("type") }
            val date = req.param("date") ?: ""
            if (type == null) fail(0, "彩种不存在") else {
                // The same date and type always give the same draws, the latest first.
                val draws = (type.perDay downTo 1).map { n ->
                    val random = Random((type.id + date + n).hashCode().toLong())
                    val numbers = if (type.typeid == 1) (1..10).shuffled(random).map { it.toString() }
                    else (1..type.count).map { (type.min + random.nextInt(type.max - type.min + 1)).toString() }
                    val sum = numbers.sumOf { it.toInt() }
                    mapOf("number" to date.replace("-", "") + "%03d".format(n),
                            "time" to "%02d:%02d".format(9 + n * 14 / 60, n * 14 % 60),
                            "data" to numbers,
                            "date_info" to listOf(sum.toString(), if (sum % 2 == 0) "双" else "单",
                                    if (sum * 2 >= (type.min + type.max) * type.count) "大" else "小"))
                }
                ok(mapOf("typeid" to type.typeid, "list" to page(req, draws)))
            }
        }
    }

    private fun route(path: String, handler: (Request) -> Response) = StandInServer.route(path, handler)

    // A PNG of one colour; [text] (digits) is drawn in dark blocks, 3x5 cells of 4 px each.
    private fun png(rgb: Int, width: Int, height: Int, text: String): Response {
        val font = mapOf('0' to "111101101101111", '1' to "010110010010111", '2' to "111001111100111",
                '3' to "111001111001111", '4' to "101101111001001", '5' to "111100111001111", '6' to "111100111101111",
                '7' to "111001001001001", '8' to "111101111101111", '9' to "111101111001111")
        val raw = ByteArrayOutputStream()
        for (y in 0 until height) {
            raw.write(0)
            for (x in 0 until width) {
                val cell = x / 4 - 1
                val glyph = font[text.getOrNull(cell / 4) ?: ' ']
                val on = glyph != null && cell >= 0 && cell % 4 < 3 && y / 4 in 1..5 && glyph[(y / 4 - 1) * 3 + cell % 4] == '1'
                val c = if (on) 0x203040 else rgb
                raw.write(c shr 16 and 255); raw.write(c shr 8 and 255); raw.write(c and 255)
            }
        }
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        fun chunk(type: String, data: ByteArray) {
            out.write(int(data.size)); val body = type.toByteArray() + data; out.write(body)
            out.write(int(CRC32().apply { update(body) }.value.toInt()))
        }
        chunk("IHDR", int(width) + int(height) + byteArrayOf(8, 2, 0, 0, 0))
        val deflater = Deflater().apply { setInput(raw.toByteArray()); finish() }
        val zipped = ByteArrayOutputStream()
        val buf = ByteArray(4096)
        while (!deflater.finished()) zipped.write(buf, 0, deflater.deflate(buf))
        chunk("IDAT", zipped.toByteArray())
        chunk("IEND", ByteArray(0))
        return Response(200, out.toByteArray(), "image/png")
    }

    private fun int(v: Int) = byteArrayOf((v shr 24).toByte(), (v shr 16).toByte(), (v shr 8).toByte(), v.toByte())
}
