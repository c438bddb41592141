/*
 * Stand-in server: the lobby, play and home paths of the ttzc part's client (see StandInServer).
 *
 * Home page (/Api/Ajax/index), notices are TtzcRoutes', the play menus and odds of each lottery
 * (/Api/Ajax/lottery_bet), its periods with a draw every [PERIOD] seconds (/Api/Ajax/lottery_time), bets
 * (/Api/Ajax/bet_request: checks the picks, the amount and the balance, lowers TtzcRoutes' Account.coin and
 * keeps the bet in TtzcRoutes' Account.bets, which its betting records list), the play rules, the login password
 * change.
 */
package standin

import java.time.LocalDate
import java.time.LocalTime
import java.util.Random

object TtzcGameRoutes {

    const val PERIOD = 300

    class Lottery(val id: Int, val type: Int, val title: String, val info: String)

    class Play(val id: Int, val name: String, val odds: String)

    val lotteries = listOf(Lottery(10, 4, "江苏快3", "每5分钟一期"), Lottery(75, 4, "北京快3", "每5分钟一期"),
            Lottery(77, 4, "安徽快3", "每5分钟一期"), Lottery(1, 3, "重庆时时彩", "每5分钟一期"), Lottery(50, 1, "北京赛车", "每5分钟一期"),
            Lottery(71, 2, "加拿大28", "每5分钟一期"), Lottery(70, 6, "香港六合彩", "每周三期"), Lottery(61, 100, "重庆幸运农场", "每5分钟一期"))

    // The menus of a category: name -> sections (title -> rows of plays' names).
    private fun menusOf(type: Int): List<Pair<String, List<Pair<String, List<List<String>>>>>> {
        val bigSmall = "大小单双" to listOf(listOf("大", "小"), listOf("单", "双"))
        fun numbers(from: Int, to: Int, perRow: Int) = (from..to).map { it.toString() }.chunked(perRow)
        return when (type) {
            4 -> listOf("三军" to listOf("三军" to numbers(1, 6, 2)), "和值" to listOf(bigSmall),
                    "二同号" to listOf("二同号" to listOf(listOf("1_1", "2_2"), listOf("3_3", "4_4"), listOf("5_5", "6_6"))))
            3 -> listOf("第一球" to listOf("第一球" to numbers(0, 9, 4)), "两面" to listOf(bigSmall))
            1 -> listOf("两面" to listOf(bigSmall), "冠亚和" to listOf("冠亚和" to listOf(listOf("冠亚大", "冠亚小"))),
                    "冠军" to listOf("冠军" to numbers(1, 10, 2)))
            2 -> listOf("混合" to listOf("混合" to listOf(listOf("大", "小", "单"), listOf("双", "极大", "极小"))),
                    "特码" to listOf("特码" to numbers(0, 27, 4)))
            6 -> listOf("特码" to listOf("特码" to numbers(1, 48, 3)),
                    "生肖" to listOf("生肖" to listOf("鼠", "牛", "虎", "兔").map { listOf(it) }))
            else -> listOf("第一球" to listOf("第一球" to numbers(1, 20, 4)), "两面" to listOf(bigSmall))
        }
    }

    private fun plays(type: Int): Map<String, List<Pair<String, List<List<Play>>>>> {
        var next = type * 1000
        return menusOf(type).associate { (name, sections) ->
            name to sections.map { (title, rows) ->
                title to rows.map { row -> row.map { Play(++next, it, if (it.length > 2) "9.800" else "1.980") } }
            }
        }
    }

    private fun lottery(req: Request, key: String) = lotteries.find { it.id.toString() == req.param(key) }

    private fun period(offset: Int): String {
        val now = LocalTime.now().toSecondOfDay() / PERIOD + 1 + offset
        return LocalDate.now().toString().replace("-", "") + "%03d".format(now)
    }

    private fun draw(type: Int, no: String): List<String> {
        val random = Random((type.toString() + no).hashCode().toLong())
        fun pick(count: Int, from: Int, to: Int) = (1..count).map { (from + random.nextInt(to - from + 1)).toString() }
        return when (type) {
            1 -> (1..10).shuffled(random).map { it.toString() }
            2 -> pick(3, 0, 9)
            3 -> pick(5, 0, 9)
            4 -> pick(3, 1, 6)
            6 -> pick(7, 1, 49)
            else -> pick(8, 1, 20)
        }
    }

    fun install() {
        val ok = TtzcRoutes::ok
        val fail = TtzcRoutes::fail
        route("/Api/Ajax/index") {
            val url = StandInServer.url
            ok(mapOf("android" to "${url}download/app.apk", "kf" to "${url}kefu",
                    "slide" to (1..3).map { mapOf("thumb" to "${url}img/slide$it.png", "content" to "${url}discount/$it") },
                    "content" to mapOf("content" to "欢迎来到彩票大厅，充值即送彩金，详情请咨询在线客服。"),
                    "lottery" to lotteries.map { mapOf("id" to it.id, "type" to it.type, "title" to it.title, "info" to it.info,
                            "thumb" to "${url}img/lottery${it.id}.png") },
                    "publicity" to mapOf("thumb" to "${url}img/publicity.png", "info" to "邀请好友赚佣金", "title" to "推广奖励"),
                    "qipai" to listOf("斗地主", "炸金花", "抢庄牛牛").mapIndexed { i, t ->
                        mapOf("id" to 200 + i, "type" to 0, "title" to t, "info" to "", "thumb" to "${url}img/qipai$i.png") }))
        }
        route("/Api/Ajax/lottery_bet") { req ->
            val lottery = lottery(req, "type") ?: return@route fail(0, "彩种不存在")
            ok(mapOf("menu" to plays(lottery.type).map { (name, sections) ->
                mapOf("name" to name, "played" to sections.map { (title, rows) -> mapOf("title" to title, "data" to rows) })
            }, "game" to lotteries.groupBy { if (it.type == 4) "快三" else "其他彩种" }.map { (title, list) ->
                mapOf("title" to title, "data" to list.map { mapOf("title" to it.title, "id" to it.id, "type" to it.type) })
            }))
        }
        route("/Api/Ajax/lottery_time") { req ->
            val lottery = lottery(req, "type") ?: return@route fail(0, "彩种不存在")
            ok(mapOf("actionNo" to period(0), "time" to PERIOD - LocalTime.now().toSecondOfDay() % PERIOD,
                    "lastNo" to period(-1), "lastData" to draw(lottery.type, period(-1))))
        }
        route("/Api/Ajax/bet_request") { req ->
            TtzcRoutes.loggedIn(req) { a ->
                val lottery = lottery(req, "id") ?: return@loggedIn fail(0, "彩种不存在")
                val all = plays(lottery.type).values.flatten().flatMap { (title, rows) -> rows.flatten().map { title to it } }
                val picks = (req.param("number") ?: "").split(",").mapNotNull { id -> all.find { it.second.id.toString() == id } }
                val amount = req.param("bet")?.toDoubleOrNull() ?: 0.0
                when {
                    picks.isEmpty() -> fail(0, "请选择玩法")
                    amount <= 0 -> fail(0, "请输入投注金额")
                    amount * picks.size > a.coin -> fail(0, "余额不足")
                    else -> {
                        a.coin -= amount * picks.size
                        val now = (System.currentTimeMillis() / 1000).toInt()
                        picks.forEach { (title, play) ->
                            a.bets.add(0, TtzcRoutes.BetRecord(period(0), "$title-", play.name, 0.0, "未开奖", "%.2f".format(amount),
                                    play.odds, 0, lottery.title, now))
                        }
                        ok(mapOf("coin" to a.coin))
                    }
                }
            }
        }
        route("/api/user/played_rule2") { req ->
            ok("<p>${lotteries.find { it.id.toString() == req.param("type") }?.title ?: ""}玩法规则：选择号码并输入每注金额，开奖号码与所选一致即中奖。</p>")
        }
        route("/Api/User/myfpwd") { req ->
            TtzcRoutes.loggedIn(req) { a ->
                val new = req.param("passwd1") ?: ""
                when {
                    req.param("passwdold") != a.password -> fail(0, "原密码错误")
                    new.length < 6 -> fail(0, "密码至少6位")
                    new != req.param("passwd2") -> fail(0, "两次输入的密码不一致")
                    else -> { a.password = new; ok(emptyList<Any>()) }
                }
            }
        }
    }

    private fun route(path: String, handler: (Request) -> Response) = StandInServer.route(path, handler)
}
