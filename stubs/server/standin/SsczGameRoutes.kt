/*
 * Stand-in server: the lobby, play and home paths of the sscz part's client (see StandInServer).
 * game/categories answers SsczRoutes' list with the client's category code "hk" for Mark Six (GameDataCache, GameTxtItemAdapter).
 * The play menus of each category are the client's own bundled files (src/main/assets/s_game_items_*.json).
 * A bet checks the game, the period, the items (their types must be in the game's menus) and the balance
 * (code 4 "余额不足"), lowers the balance and adds one SsczBet per item to SsczState.bets (the bet records).
 */
package standin

import java.io.File
import java.net.URLDecoder
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object SsczGameRoutes {
    /** name, game, category, info */
    val games = listOf(
            listOf("重庆时时彩", "cqssc", "ssc", "每5分钟一期"),
            listOf("新疆时时彩", "xjssc", "ssc", "每5分钟一期"),
            listOf("北京赛车", "bjpk10", "pk", "每5分钟一期"),
            listOf("幸运飞艇", "xyft", "pk", "每5分钟一期"),
            listOf("香港六合彩", "hk6", "hk", "每5分钟一期"),
            listOf("江苏快3", "jsk3", "k3", "每5分钟一期"),
            listOf("幸运28", "xy28", "28", "每5分钟一期"))

    private val titles = mapOf("ssc" to "时时彩", "pk" to "PK拾", "28" to "PC蛋蛋", "k3" to "快3", "hk" to "六合彩")

    private fun category(game: String) = games.find { it[1] == game }

    /** The menus of a category, as the client's bundled file has them. */
    private fun items(category: String): Map<*, *> = StandInServer.gson.fromJson(
            File("src/main/assets/s_game_items_${if (category == "hk") "6h" else category}.json").readText(), Map::class.java)

    private fun types(category: String): Set<String> = (items(category)["menus"] as List<*>).flatMap { m ->
        ((m as Map<*, *>)["groups"] as List<*>).flatMap { g -> ((g as Map<*, *>)["items"] as List<*>).map { (it as Map<*, *>)["type"].toString() } }
    }.toSet()

    /** Draws every 5 minutes from midnight: "yyyyMMdd" + number of the draw. */
    private fun period(time: LocalDateTime, offset: Int = 0) =
            time.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%03d", (time.hour * 60 + time.minute) / 5 + 1 + offset)

    private fun numbers(category: String, seed: Long): List<String> {
        val random = java.util.Random(seed)
        return when (category) {
            "pk" -> (1..10).shuffled(random)
            "hk" -> (1..49).shuffled(random).take(7)
            "k3" -> List(3) { 1 + random.nextInt(6) }
            "28" -> List(3) { random.nextInt(10) }
            else -> List(5) { random.nextInt(10) }
        }.map { it.toString() }
    }

    fun install() {
        val base = "/api/lottery"
        route("$base/index/slides") {
            SsczRoutes.ok(mapOf("slides" to (1..3).map { mapOf("img" to StandInServer.url + "static/slide$it.png") }))
        }
        route("$base/index/games") {
            SsczRoutes.ok(mapOf("games" to games.map { mapOf("name" to it[0], "game" to it[1], "category" to it[2], "info" to it[3],
                    "icon" to "/icon/${it[1]}.png") }))
        }
        route("$base/index/notice") {
            SsczRoutes.ok(mapOf("notices" to listOf(mapOf("content" to "公告：每日 03:00 发放投注反水"),
                    mapOf("content" to "六合彩每周二、四、六开奖"))))
        }
        route("$base/index/ranks") {
            val names = listOf("张**", "李**", "王**", "赵**", "陈**", "刘**", "周**")
            SsczRoutes.ok(mapOf("ranks" to names.mapIndexed { i, n ->
                mapOf("name" to n, "money" to (8800 - i * 1000).toString(), "gameName" to games[i % games.size][0])
            }))
        }
        route("$base/game/categories") {
            SsczRoutes.ok(mapOf("categories" to games.groupBy { it[2] }.map { (c, list) ->
                mapOf("title" to titles[c], "category" to c, "items" to list.map { mapOf("name" to it[0], "title" to it[0], "game" to it[1], "code" to it[1]) })
            }))
        }
        route("$base/game/periods/") { req ->
            val now = LocalDateTime.now()
            if (category(SsczRoutes.params(req)["game"] ?: "") == null) return@route SsczRoutes.fail(5, "彩种不存在")
            SsczRoutes.ok(mapOf("period" to period(now), "lastPeriod" to period(now, -1),
                    "countdown" to 300 - ((now.minute % 5) * 60 + now.second)))
        }
        route("$base/game/items/") { req ->
            val game = category(SsczRoutes.params(req)["game"] ?: "") ?: return@route SsczRoutes.fail(5, "彩种不存在")
            SsczRoutes.ok(items(game[2]))
        }
        route("$base/game/getResult/") { req ->
            val p = SsczRoutes.params(req)
            val game = category(p["game"] ?: "") ?: return@route SsczRoutes.fail(5, "彩种不存在")
            val period = p["period"] ?: ""
            SsczRoutes.ok(mapOf("period" to period, "numbers" to numbers(game[2], (game[1] + period).hashCode().toLong())))
        }
        route("$base/game/bet/") { req ->
            SsczRoutes.withUser(req) { account, p ->
                // items[] comes several times, which the form map does not keep: read them from the body
                val items = req.body.split("&").filter { it.startsWith("items%5B%5D=") || it.startsWith("items[]=") }
                        .map { URLDecoder.decode(it.substringAfter("="), "UTF-8") }
                val game = category(p["game"] ?: "")
                val money = p["money"]?.toDoubleOrNull() ?: 0.0
                when {
                    game == null -> SsczRoutes.fail(5, "彩种不存在")
                    p["period"].isNullOrEmpty() -> SsczRoutes.fail(6, "期号错误")
                    items.isEmpty() || items.any { it.split("@").size < 4 || it.split("@")[0] !in types(game[2]) } ->
                        SsczRoutes.fail(3, "投注内容无效")
                    money <= 0 -> SsczRoutes.fail(7, "投注金额错误")
                    money > account.balance -> SsczRoutes.fail(4, "余额不足")
                    else -> {
                        account.balance -= money
                        val time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                        items.forEach {
                            val part = it.split("@")
                            SsczState.bets += SsczBet(account.username, "B" + SsczState.next(), game[1], "${game[0]} ${part[1]} ${part[2]}",
                                    money / items.size, part[3], "未开奖", 0.0, time)
                        }
                        SsczRoutes.ok(mapOf("balance" to account.balance))
                    }
                }
            }
        }
    }

    private fun route(path: String, handler: (Request) -> Response) = StandInServer.route(path, handler)
}
