/*
 * Stand-in server: the paths that the jiangsu part's client calls (see StandInServer). The app's
 * server API is not known, so these paths are the project's own: home, news by type and its detail,
 * supply/demand (by member) with its detail and paged comments, circle posts (by member), members.
 */
package standin

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

object JiangsuRoutes {
    private const val DAY = 24 * 3600 * 1000L
    private const val T0 = 1772330400000L // 2026-03-01 10:00 +08:00

    private val png: ByteArray by lazy {
        val image = BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().run { color = java.awt.Color(0xC8A27A); fillRect(0, 0, 60, 40) }
        ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun img(name: String) = "${StandInServer.url}jiangsu/img/$name.png"

    private fun member(id: String, name: String, product: String, profile: String) = mapOf("memberId" to id,
            "memberName" to name, "mainProduct" to product, "companyProfile" to profile, "heardImagePath" to img("m$id"),
            "theState" to "1", "isApprove" to true, "isRelation" to false, "phoneNumber" to "1380000000$id",
            "email" to "member$id@example.com", "theDynamicTitle" to "")

    private fun members() = listOf(
            member("1", "张建国", "进口松木、原木板材", "苏州建国木业有限公司成立于2008年，主营进口松木原木及板材加工，年加工量三万立方。"),
            member("2", "李明", "杨木多层板", "宿迁明达板材厂，专业生产杨木多层板、胶合板。"),
            member("3", "王芳", "", "徐州木材经销，诚信经营。"),
            member("4", "陈伟", "红木家具", "南京伟业红木家具，二十年红木家具制作经验。"))

    private fun news(id: String, type: String, title: String, max: Boolean, publisher: String) = mapOf("tableId" to id,
            "type" to type, "theTitle" to title, "isMaxImage" to max, "publisher" to publisher,
            "createTimpStamp" to T0 - id.toLong() * DAY, "coverImagePath" to img("n$id"),
            "theLink" to "${StandInServer.url}jiangsu/article/$id")

    private fun newsList() = listOf(
            news("1", "1", "本周进口松木价格小幅上涨", false, "江苏木业网"),
            news("2", "2", "江苏木业协会召开年度会议", true, "木业协会"),
            news("3", "3", "宿迁杨木板材出口量创新高", false, "宿迁日报"),
            news("4", "4", "红木专题：如何辨别真假红木", false, "江苏木业网"),
            news("5", "1", "原木市场行情周报（第12周）", false, "江苏木业网"),
            news("6", "2", "苏州木材市场迎来采购旺季", false, "苏州木材市场"))

    private fun demand(id: String, memberId: Int, category: Int, title: String, describe: String, price: Double,
                       unit: String, types: List<String>, place: List<String>, images: String) = mapOf("tableId" to id,
            "memberId" to memberId, "theCategory" to category, "title" to title, "describe" to describe,
            "unitPrice" to price, "unitName" to unit, "supplyDemandMaxTypeName" to types[0],
            "supplyDemandMinTypeName" to types[1], "supplyDemandItemName" to types[2], "city" to place[0],
            "area" to place[1], "address" to place[2], "theContent" to "有意者请电话联系，欢迎实地看货。",
            "publisher" to members()[memberId - 1]["memberName"], "heardImagePath" to img("m$memberId"),
            "coverImagePath" to img("d$id"), "imageInfoArr" to images, "pubTimeStamp" to T0 - id.toLong() * DAY / 2,
            "isRecommend" to false, "isApproval" to true)

    private fun demands() = listOf(
            demand("1", 1, 1, "出售新西兰辐射松原木", "4米长，径级30cm以上，量大从优", 1150.0, "立方",
                    listOf("原木", "松木", "辐射松"), listOf("苏州市", "张家港市", "保税区木材市场"), img("d1a") + "," + img("d1b")),
            demand("2", 2, 2, "求购杨木多层板2000张", "18mm厚，E1级环保", 95.0, "张",
                    listOf("板材", "多层板", "杨木多层板"), listOf("宿迁市", "沭阳县", "板材产业园"), ""),
            demand("3", 1, 2, "求购美国红橡木板材", "25mm厚，FAS级", 6800.0, "立方",
                    listOf("板材", "硬木", "红橡木"), listOf("苏州市", "吴江区", "木材市场"), ""),
            demand("4", 4, 1, "出售缅甸花梨木方料", "干料，规格齐全", 32000.0, "吨",
                    listOf("红木", "花梨木", "缅甸花梨"), listOf("南京市", "江宁区", "红木城"), img("d4a")))

    private fun post(id: Int, memberId: Int, title: String, images: String) = mapOf("tableId" to id,
            "memberId" to memberId, "publisher" to members()[memberId - 1]["memberName"],
            "heardImagePath" to img("m$memberId"), "theTitle" to title, "theContent" to title, "imageInfoArr" to images,
            "createTimeStamp" to T0 - id * DAY / 3, "createDateTime" to "", "clickNum" to 10 * id, "theState" to 1,
            "isApproval" to true, "phoneNumber" to "")

    private fun posts() = listOf(
            post(1, 1, "新到一批辐射松原木，欢迎来场看货", listOf("p1a", "p1b", "p1c").joinToString(",") { img(it) }),
            post(2, 2, "工厂扩建完成，杨木多层板产能翻番", ""),
            post(3, 4, "红木家具展会现场", img("p3a")),
            post(4, 1, "感谢各位木友的支持！", ""))

    /** Comments by supply/demand id; posted comments are added here. */
    val comments = HashMap<String, MutableList<Map<String, String>>>()

    fun reset() {
        comments.clear()
        comments["1"] = (1..7).map { mapOf("memberName" to "木友$it", "theContent" to "第${it}条：价格还能再谈吗？") }.toMutableList()
        comments["2"] = mutableListOf(mapOf("memberName" to "张建国", "theContent" to "我厂有现货，可以联系。"))
    }

    private fun error(info: String) = StandInServer.json(mapOf("result" to "0", "info" to info), 500)

    fun install() {
        reset()
        route("/jiangsu/img/") { Response(200, png, "image/png") }
        route("/jiangsu/article/") { req ->
            val news = newsList().find { req.path.endsWith("/" + it["tableId"]) }
            StandInServer.text("<html><body><h3>${news?.get("theTitle")}</h3><p>本文由${news?.get("publisher")}发布。</p></body></html>")
        }
        route("/jiangsu/home") {
            json(mapOf("result" to "1", "supplyDemandList" to demands(), "woodInformationList" to newsList().take(4),
                    "advertisementList" to listOf(mapOf("imagePath" to img("ad1"), "tableId" to "1", "theSource" to "", "theType" to "1")),
                    "memberList" to members().take(3)))
        }
        route("/jiangsu/news") { req ->
            val type = req.param("type") ?: "0"
            json(newsList().filter { type == "0" || it["type"] == type })
        }
        route("/jiangsu/news/detail") { req ->
            val news = newsList().find { it["tableId"] == req.param("tableId") } ?: return@route error("资讯不存在")
            json(mapOf("result" to "1", "info" to "操作成功", "isCollection" to false,
                    "woodInformation" to news + mapOf("tableId" to news["tableId"].toString().toInt(), "commentCount" to 3)))
        }
        route("/jiangsu/demand") { req ->
            val memberId = req.param("memberId")
            json(demands().filter { memberId == null || it["memberId"].toString() == memberId })
        }
        route("/jiangsu/demand/detail") { req ->
            val demand = demands().find { it["tableId"] == req.param("tableId") } ?: return@route error("供求信息不存在")
            val list = comments[demand["tableId"].toString()] ?: mutableListOf()
            val page = req.param("pageNumber")?.toInt() ?: 1
            val count = req.param("countPerPage")?.toInt() ?: 10
            json(mapOf("result" to "1", "info" to "操作成功", "isCollection" to false,
                    "supplyDemand" to demand + mapOf("tableId" to demand["tableId"].toString().toInt()),
                    "pageNumber" to page, "countPerPage" to count, "totalCount" to list.size,
                    "totalPage" to (list.size + count - 1) / count, "memberCommentList" to list.drop((page - 1) * count).take(count)))
        }
        // A comment comes as form fields or as a JSON body.
        route("/jiangsu/demand/comment") { req ->
            @Suppress("UNCHECKED_CAST")
            val body = if (req.body.startsWith("{")) StandInServer.gson.fromJson(req.body, Map::class.java) as Map<String, Any?> else req.form
            val list = comments[body["tableId"]?.toString()] ?: return@route error("供求信息不存在")
            list.add(mapOf("memberName" to (body["memberName"]?.toString() ?: "游客"), "theContent" to body["theContent"].toString()))
            json(mapOf("result" to "1", "info" to "评论成功", "totalCount" to list.size))
        }
        route("/jiangsu/circle/dynamic") { req ->
            val memberId = req.param("memberId")
            json(posts().filter { memberId == null || it["memberId"].toString() == memberId })
        }
        route("/jiangsu/members") { json(members()) }
    }

    private fun route(path: String, handler: (Request) -> Response) = StandInServer.route(path, handler)

    private fun json(value: Any?) = StandInServer.json(value)
}
