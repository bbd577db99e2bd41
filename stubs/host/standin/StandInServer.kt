// Stand-in for every server the app calls (Firebase DB and pages, BSC JSON-RPC, bscscan, the price
// APIs, FCM): one local HTTP server answering /HOST/path?query from a JSON state file read at start.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

class StandInServer(private val dataFile: File) {

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private var state = JsonObject(emptyMap())
    private var fcm = Fcm(state)

    val base: String
        get() = "http://127.0.0.1:${server?.address?.port ?: error("the stand-in server is not started")}"

    val pushes: List<JsonObject> get() = fcm.pushes

    fun start(): StandInServer {
        check(server == null) { "the stand-in server is already started" }
        state = Json.parseToJsonElement(dataFile.readText()).jsonObject
        fcm = Fcm(state)
        // The port of the server started before, when it is free again: the app keeps some addresses
        // for the whole process (RetrofitInstance's FCM base), so later servers answer there too.
        val http = bind(lastPort) ?: bind(0)!!
        lastPort = http.address.port
        val pool = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "stand-in-server").apply { isDaemon = true }
        }
        http.executor = pool
        http.createContext("/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
        http.start()
        server = http
        executor = pool
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    private fun bind(port: Int): HttpServer? = try {
        HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
    } catch (e: IOException) {
        if (port == 0) throw e else null
    }

    private fun answer(exchange: HttpExchange) {
        val reply = try {
            route(exchange)
        } catch (e: Exception) {
            Reply(500, "stand-in failure: $e")
        }
        val bytes = reply.body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): Reply {
        val full = exchange.requestURI.path ?: "/"
        val host = full.trimStart('/').substringBefore('/')
        val path = "/" + full.trimStart('/').substringAfter('/', "")
        val query = parseQuery(exchange.requestURI.rawQuery)
        val method = exchange.requestMethod
        val body = if (method == "POST") exchange.requestBody.readBytes().toString(Charsets.UTF_8) else ""
        val chain = Chain(state)

        if (host == FCM_HOST) {
            return fcm.send(method, path, exchange.requestHeaders.getFirst("Authorization"),
                exchange.requestHeaders.getFirst("Content-Type"), body)
        }
        // Every POST outside the FCM host is answered as a JSON-RPC call, whatever its host or
        // path, whereas the real servers each answer only their own routes.
        if (method == "POST") {
            // A state whose chain section is missing or is not an object gives every such POST an
            // empty 500, where a live node would answer the call.
            if (state["chain"].obj() == null) return Reply.off()
            val request = try {
                Json.parseToJsonElement(body)
            } catch (e: Exception) {
                return Reply(400, "")
            }
            return chain.rpc(request)
        }
        val markets = Markets(state, chain) { System.currentTimeMillis() }
        // Hosts not listed here fall through to the state's pages section, so a host that has no
        // entry there gets this server's 404 "Not Found" page, not the connection error a missing
        // server would give.
        return when (host) {
            FIREBASE_HOST -> Database(state) { base }.read(path)
            "api.bscscan.com" -> if (path == "/api") Bscscan(state, chain).api(query) else Reply.notFound()
            "bscscan.com" -> Bscscan(state, chain).page(path, query)
            "economia.awesomeapi.com.br" -> markets.awesomeapi(path)
            "ptax.bcb.gov.br" -> markets.ptax()
            "api.dex.guru" -> markets.dexguru(path, query)
            "http-api.livecoinwatch.com" -> markets.livecoinwatch(path, query)
            "www.coinbase.com" -> markets.coinbase(path, query)
            "brasilbitcoin.com.br" -> markets.brasilbitcoin(path)
            "www.cointiger.com" -> markets.cointiger(path, query)
            "www.hotbit.io" -> markets.hotbit()
            "coinmarketcap.com" -> markets.coinmarketcap()
            else -> Database(state) { base }.page("$host$path")
        }
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split("&").filter { it.isNotEmpty() }.associate { pair ->
            val key = pair.substringBefore("=")
            val value = pair.substringAfter("=", "")
            decode(key) to decode(value)
        }

    private fun decode(text: String) = try {
        URLDecoder.decode(text, "UTF-8")
    } catch (e: Exception) {
        text
    }

    companion object {
        const val FIREBASE_HOST = "project-db.example"
        const val FCM_HOST = "fcm.googleapis.com"

        @Volatile
        private var lastPort = 0
    }
}
