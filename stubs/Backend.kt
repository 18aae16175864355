/*
 * Stand-in for the app's chat backend (its server and language model cannot be had here): an HTTP
 * server on 127.0.0.1. The auth side works for real: invite codes, device keys, single-use nonces,
 * SHA256withECDSA signatures and expiring bearer tokens. The model is a plain stand-in: it picks
 * tool calls from the question's words and dates, and composes its reply from the tool results,
 * keeping Contact_<id> aliases as they came.
 *
 * Settings (system properties): momo.backend.port (0, the default, takes a free port),
 * momo.backend.invites (comma-separated invite codes) and momo.backend.token.seconds.
 */
package stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyFactory
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.time.LocalDate
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

class Backend(
    port: Int = Integer.getInteger("momo.backend.port", 0),
    private val invites: Set<String> =
        System.getProperty("momo.backend.invites", "WELCOME-2026").split(',').map { it.trim() }.toSet(),
    private val tokenSeconds: Long = java.lang.Long.getLong("momo.backend.token.seconds", 3600),
) {
    private class Refused(val status: Int) : Exception()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val devices = ConcurrentHashMap<String, PublicKey>()
    private val nonces = ConcurrentHashMap<String, String>()
    private val tokens = ConcurrentHashMap<String, Long>()
    private val turns = ConcurrentHashMap<String, Boolean>()
    private val random = SecureRandom()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        route("/auth/register", ::register)
        route("/auth/challenge", ::challenge)
        route("/auth/token", ::token)
        route("/chat", ::chat, bearer = true)
        route("/chat/tool-results", ::toolResults, bearer = true)
        server.start()
    }

    /** Every token issued so far stops being accepted. */
    fun forgetTokens() = tokens.clear()

    /** Every registered device is unknown from now on. */
    fun forgetDevices() = devices.clear()

    private fun route(path: String, handler: (JSONObject) -> JSONObject, bearer: Boolean = false) {
        server.createContext(path) { exchange ->
            val (status, reply) =
                try {
                    val request = exchange.requestBody.bufferedReader().use { it.readText() }
                    if (exchange.requestMethod != "POST" || exchange.httpContext.path != exchange.requestURI.path) {
                        throw Refused(404)
                    }
                    if (bearer) checkToken(exchange.requestHeaders.getFirst("Authorization") ?: "")
                    200 to handler(JSONObject(request)).toString()
                } catch (e: Refused) {
                    e.status to JSONObject().put("error", e.status).toString()
                } catch (e: Exception) {
                    400 to JSONObject().put("error", e.toString()).toString()
                }
            val bytes = reply.toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    private fun checkToken(header: String) {
        val expiresAt = tokens[header.removePrefix("Bearer ")]
        if (!header.startsWith("Bearer ") || expiresAt == null || System.currentTimeMillis() >= expiresAt) {
            throw Refused(401)
        }
    }

    private fun register(body: JSONObject): JSONObject {
        if (body.getString("inviteCode") !in invites) throw Refused(403)
        val encoded = Base64.getDecoder().decode(body.getString("publicKey"))
        val key = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(encoded))
        val deviceId = UUID.randomUUID().toString()
        devices[deviceId] = key
        return JSONObject().put("deviceId", deviceId)
    }

    private fun challenge(body: JSONObject): JSONObject {
        val deviceId = body.getString("deviceId")
        if (!devices.containsKey(deviceId)) throw Refused(403)
        val nonce = Base64.getEncoder().encodeToString(ByteArray(24).also(random::nextBytes))
        nonces[deviceId] = nonce
        return JSONObject().put("nonce", nonce)
    }

    private fun token(body: JSONObject): JSONObject {
        val deviceId = body.getString("deviceId")
        val nonce = body.getString("nonce")
        val key = devices[deviceId]
        // The nonce is used up by this attempt, whether the signature holds or not.
        if (key == null || !nonces.remove(deviceId, nonce)) throw Refused(401)
        val verifier = Signature.getInstance("SHA256withECDSA").apply {
            initVerify(key)
            update(nonce.toByteArray(Charsets.UTF_8))
        }
        val valid = try {
            verifier.verify(Base64.getDecoder().decode(body.getString("signature")))
        } catch (e: Exception) {
            false
        }
        if (!valid) throw Refused(401)
        val accessToken = UUID.randomUUID().toString()
        tokens[accessToken] = System.currentTimeMillis() + tokenSeconds * 1000
        return JSONObject().put("accessToken", accessToken).put("expiresInSeconds", tokenSeconds)
    }

    /** The model's first step: which tools to call, from the question's words and dates. */
    private fun chat(body: JSONObject): JSONObject {
        val question = body.getString("message")
        val words = question.lowercase()
        val dates = DATE.findAll(question).map { it.value }.toList()
        val month = LocalDate.parse(body.getString("today")).withDayOfMonth(1)
        val start = dates.firstOrNull() ?: month.toString()
        val end = dates.lastOrNull() ?: month.plusMonths(1).minusDays(1).toString()
        val calls = JSONArray()
        fun call(name: String, input: JSONObject.() -> Unit) {
            val args = JSONObject().put("start_date", start).put("end_date", end).apply(input)
            calls.put(JSONObject().put("id", "call_${calls.length() + 1}").put("name", name).put("inputJson", args.toString()))
        }
        val alias = ALIAS.find(question)?.value
        val incoming = Regex("""\b(received|receive|from|got|income)\b""").containsMatchIn(words)
        if (alias != null || Regex("""\b(list|show|transactions|payments)\b""").containsMatchIn(words)) {
            call("list_transactions") {
                if (alias != null) put("counterparty", alias)
                if (incoming) put("direction", "IN")
            }
        }
        if (Regex("""\b(top|most|biggest|who)\b""").containsMatchIn(words)) {
            call("top_counterparties") { put("direction", if (incoming) "IN" else "OUT") }
        }
        if (calls.length() == 0 || Regex("""\b(spend|spent|total|summary|fees|much)\b""").containsMatchIn(words)) {
            call("get_summary") {}
        }
        val turnId = UUID.randomUUID().toString()
        turns[turnId] = true
        return JSONObject().put("type", "tool_calls").put("turnId", turnId).put("calls", calls)
    }

    /** The model's answer, composed from the results of its tool calls. */
    private fun toolResults(body: JSONObject): JSONObject {
        if (turns.remove(body.getString("turnId")) == null) throw Refused(410)
        val results = body.getJSONArray("results")
        val text = (0 until results.length()).joinToString(" ") { i ->
            val result = results.getJSONObject(i)
            val content = JSONObject(result.getString("content"))
            when {
                result.getBoolean("isError") -> "I could not look that up: ${content.optString("error")}."
                content.has("in_rwf") -> describeSummary(content)
                content.has("top") -> describeTop(content)
                else -> describeRows(content)
            }
        }
        return JSONObject().put("type", "reply").put("reply", text)
    }

    private fun describeSummary(s: JSONObject): String {
        val kinds = s.getJSONObject("out_by_kind")
        val byKind = kinds.keys().asSequence().joinToString(", ") { "$it ${kinds.getLong(it)} RWF" }
        return "From ${s.getString("start_date")} to ${s.getString("end_date")} you received " +
            "${s.getLong("in_rwf")} RWF and paid out ${s.getLong("out_rwf")} RWF " +
            "(fees ${s.getLong("fees_rwf")} RWF) in ${s.getInt("transaction_count")} transactions" +
            (if (byKind.isEmpty()) "." else "; out by kind: $byKind.")
    }

    private fun describeTop(t: JSONObject): String {
        val top = t.getJSONArray("top")
        if (top.length() == 0) return "There are no ${t.getString("direction")} counterparties in that period."
        return "Top ${t.getString("direction")} counterparties: " + (0 until top.length()).joinToString(", ") {
            val c = top.getJSONObject(it)
            "${c.getString("counterparty")} ${c.getLong("total_rwf")} RWF in ${c.getInt("transactions")} transactions"
        } + "."
    }

    private fun describeRows(l: JSONObject): String {
        val rows = l.getJSONArray("rows")
        return "${l.getInt("count")} transactions" + (0 until rows.length()).joinToString("") {
            val r = rows.getJSONObject(it)
            "; ${r.getString("date")} ${r.getString("kind")} ${r.getLong("amount_rwf")} RWF ${r.getString("counterparty")}"
        } + "."
    }

    private companion object {
        val DATE = Regex("""\d{4}-\d{2}-\d{2}""")
        val ALIAS = Regex("""Contact_\d+""")
    }
}
