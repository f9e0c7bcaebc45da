// Stand-in for the SDK's backend (config init, strategy, event ingest, debug-log ingest); runs on 127.0.0.1 for tests and the example.
package com.garsavan.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.PrintStream
import java.net.InetSocketAddress
import java.util.ArrayDeque
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

/**
 * Settings keys (all optional): apiKey, debugLogKey, eventsStatus, eventsStatusSequence,
 * initStatus, initDelayMs, users, defaultGroup, applovin, levelplay, adUnitsRegistered,
 * strategy, strategyStatus.
 */
class BackendStub(private val settings: JsonObject) {

    /** One request as received; header names are lower-case. */
    data class Received(
        val method: String,
        val path: String,
        val query: String?,
        val headers: Map<String, String>,
        val body: String,
    )

    companion object {
        fun fromFile(path: String): BackendStub =
            BackendStub(Json.parseToJsonElement(File(path).readText()).jsonObject)

        private val INIT = Regex("/smartfloors/v1/apps/[^/]+/init")
        private val STRATEGY = Regex("/smartfloors/v1/apps/[^/]+/fetchStrategy")
        private val DEBUG_LOG = Regex("/v1/ingest/[^/]+")
        private const val EVENTS = "/ingest/v1/events"
    }

    private val lock = Any()
    private val received = mutableListOf<Received>()
    private val acceptedEvents = mutableListOf<JsonObject>()
    private val statusSequence = ArrayDeque<Int>(
        (settings["eventsStatusSequence"] as? JsonArray)?.mapNotNull { it.jsonPrimitive.intOrNull } ?: emptyList()
    )
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    val baseUrl: String
        get() = "http://127.0.0.1:${checkNotNull(server) { "BackendStub not started" }.address.port}"

    /** Snapshot of all requests received so far, accepted or not. */
    val requests: List<Received>
        get() = synchronized(lock) { received.toList() }

    /** Events from accepted (2xx) POSTs to /ingest/v1/events, in arrival order. */
    fun events(): List<JsonObject> = synchronized(lock) { acceptedEvents.toList() }

    fun start(port: Int = 0): BackendStub {
        check(server == null) { "BackendStub already started" }
        val pool = Executors.newCachedThreadPool()
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { exchange -> exchange.use { handle(it) } }
        http.executor = pool
        http.start()
        server = http
        executor = pool
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdown()
        server = null
        executor = null
    }

    /** Forgets recorded requests and events (the status sequence is not reset). */
    fun clear() = synchronized(lock) {
        received.clear()
        acceptedEvents.clear()
    }

    fun printReceived(out: PrintStream = System.out) {
        for (r in requests) {
            out.println("${r.method} ${r.path}${r.query?.let { "?$it" } ?: ""}")
            if (r.body.isNotEmpty()) out.println(r.body)
        }
    }

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val headers = exchange.requestHeaders.entries
            .associate { (name, values) -> name.lowercase() to values.joinToString(",") }
        val method = exchange.requestMethod.uppercase()
        val path = exchange.requestURI.path
        val request = Received(method, path, exchange.requestURI.rawQuery, headers, body)
        synchronized(lock) { received += request }

        val apiKey = text("apiKey")
        val needsApiKey = path.startsWith("/smartfloors/") || path == EVENTS
        if (needsApiKey && apiKey != null && headers["x-api-key"] != apiKey) {
            return respond(exchange, 401, error("invalid api key"))
        }
        when {
            path == EVENTS && method == "POST" -> handleEvents(exchange, body)
            INIT.matches(path) && method == "POST" -> handleInit(exchange, body)
            STRATEGY.matches(path) && (method == "POST" || method == "PUT") -> {
                val status = int("strategyStatus") ?: 200
                if (status != 200) respond(exchange, status, JsonObject(emptyMap()))
                else respond(exchange, 200, settings["strategy"] ?: JsonObject(emptyMap()))
            }
            DEBUG_LOG.matches(path) && method == "POST" -> {
                val key = text("debugLogKey")
                if (key != null && headers["authorization"] != "Bearer $key") {
                    respond(exchange, 401, error("invalid debug log key"))
                } else {
                    respond(exchange, 200, JsonObject(emptyMap()))
                }
            }
            else -> respond(exchange, 404, error("not found"))
        }
    }

    private fun handleEvents(exchange: HttpExchange, body: String) {
        val status = synchronized(lock) { statusSequence.pollFirst() } ?: int("eventsStatus") ?: 200
        if (status in 200..299) {
            val events = (parse(body)?.get("events") as? JsonArray)?.filterIsInstance<JsonObject>().orEmpty()
            synchronized(lock) { acceptedEvents += events }
        }
        respond(exchange, status, JsonObject(emptyMap()))
    }

    private fun handleInit(exchange: HttpExchange, body: String) {
        settings["initDelayMs"]?.jsonPrimitive?.longOrNull?.let { Thread.sleep(it) }
        val status = int("initStatus") ?: 200
        if (status != 200) return respond(exchange, status, JsonObject(emptyMap()))

        val userId = (parse(body)?.get("userId"))?.jsonPrimitive?.contentOrNull
        val users = settings["users"] as? JsonObject
        val group = userId?.let { users?.get(it)?.jsonPrimitive?.contentOrNull }
            ?: text("defaultGroup") ?: "HOLDOUT"
        val answer = buildJsonObject {
            put("inHoldout", group.equals("HOLDOUT", ignoreCase = true))
            for (key in listOf("applovin", "levelplay", "adUnitsRegistered")) {
                settings[key]?.let { put(key, it) }
            }
        }
        respond(exchange, 200, answer)
    }

    private fun respond(exchange: HttpExchange, status: Int, json: JsonElement) {
        val bytes = json.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun parse(body: String): JsonObject? =
        runCatching { Json.parseToJsonElement(body) as? JsonObject }.getOrNull()

    private fun error(message: String) = buildJsonObject { put("error", message) }

    private fun text(key: String): String? = settings[key]?.jsonPrimitive?.contentOrNull

    private fun int(key: String): Int? = settings[key]?.jsonPrimitive?.intOrNull
}
