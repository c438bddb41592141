/*
 * Stand-in of the programs' game and content server, for the tests and the start commands only.
 * It is not the real server: a plain HTTP server on 127.0.0.1 with in-memory state, to which each
 * part (Sscz-, SsczMoney-, SsczGame-, Ttzc-, TtzcMoney-, TtzcGame-, JiangsuRoutes) adds the paths its client calls.
 */
package standin

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

class Request(val method: String, val path: String, val query: Map<String, String>, val form: Map<String, String>,
              val body: String, val headers: Map<String, String>) {
    /** A parameter from the form body, else from the query string. */
    fun param(name: String): String? = form[name] ?: query[name]

    fun header(name: String): String? = headers[name.lowercase()]
}

class Response(val status: Int, val body: ByteArray, val contentType: String = "application/json; charset=utf-8")

object StandInServer {
    val gson = Gson()
    private var server: HttpServer? = null
    private val routes = LinkedHashMap<String, (Request) -> Response>()
    private val parts = listOf<() -> Unit>({ SsczRoutes.install() }, { SsczMoneyRoutes.install() }, { SsczGameRoutes.install() },
            { TtzcRoutes.install() }, { TtzcMoneyRoutes.install() }, { TtzcGameRoutes.install() }, { JiangsuRoutes.install() })
    val requests = ArrayList<Request>()

    /** Starts the server once, on a free port; returns its base URL ("http://127.0.0.1:port/"). */
    @Synchronized
    fun start(): String {
        if (server == null) {
            parts.forEach { it() }
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/") { handle(it) }
                start()
            }
        }
        return url
    }

    val url: String get() = "http://127.0.0.1:${server!!.address.port}/"

    /** [path] answers that path exactly, or every path below it when it ends with "/". */
    fun route(path: String, handler: (Request) -> Response) {
        routes[path] = handler
    }

    fun json(value: Any?, status: Int = 200) = Response(status, gson.toJson(value).toByteArray())

    fun text(value: String, contentType: String = "text/html; charset=utf-8") = Response(200, value.toByteArray(), contentType)

    private fun handle(exchange: HttpExchange) {
        val response = try {
            val request = read(exchange)
            synchronized(this) { requests.add(request) }
            val handler = routes[request.path]
                    ?: routes.entries.filter { it.key.endsWith("/") && request.path.startsWith(it.key) }
                            .maxByOrNull { it.key.length }?.value
            synchronized(this) { handler?.invoke(request) } ?: Response(404, "no such path".toByteArray(), "text/plain")
        } catch (e: Exception) {
            Response(500, e.toString().toByteArray(), "text/plain")
        }
        exchange.responseHeaders.add("Content-Type", response.contentType)
        exchange.sendResponseHeaders(response.status, if (response.body.isEmpty()) -1 else response.body.size.toLong())
        exchange.responseBody.use { it.write(response.body) }
    }

    private fun read(exchange: HttpExchange): Request {
        val body = exchange.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val form = if (type.startsWith("application/x-www-form-urlencoded")) parse(body) else emptyMap()
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        return Request(exchange.requestMethod, exchange.requestURI.path, parse(exchange.requestURI.rawQuery ?: ""),
                form, body, headers)
    }

    private fun parse(encoded: String): Map<String, String> = encoded.split("&").filter { it.isNotEmpty() }.associate {
        val pair = it.split("=", limit = 2)
        URLDecoder.decode(pair[0], "UTF-8") to URLDecoder.decode(pair.getOrElse(1) { "" }, "UTF-8")
    }
}
