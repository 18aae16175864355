/*
 * Builds JSON bodies for the two chat endpoints, posts them through Http with a device access
 * token, and turns the response into a ChatReply. start opens a turn with the user's message, a
 * date string and recent history. sendResults continues a turn named by a turnId, such as the one
 * in ChatReply.ToolCalls, carrying each ToolResult keyed by its toolUseId. Both go through post,
 * which retries once with a forced token refresh on HTTP 401.
 */
package com.example.momomessagesanalyzer

import org.json.JSONArray
import org.json.JSONObject

/** Stateless calls to the chat endpoints. The recent history is sent with every call. */
object ChatApi {
    /**
     * With 25 stored messages, only the last 20 are sent, still oldest first, since takeLast keeps
     * their order.
     */
    private const val MAX_HISTORY = 20

    fun start(
        auth: DeviceAuth,
        history: List<ChatMessage>,
        message: String,
        today: String,
    ): ChatReply {
        val body =
            JSONObject().put("message", message).put("today", today)
                .put(
                    "history",
                    JSONArray().apply {
                        history.takeLast(MAX_HISTORY).forEach {
                            put(JSONObject().put("role", it.role.wire).put("content", it.text))
                        }
                    },
                )
        return post(auth, "/chat", body)
    }

    fun sendResults(auth: DeviceAuth, turnId: String, results: List<ToolResult>): ChatReply {
        val body =
            JSONObject().put("turnId", turnId)
                .put(
                    "results",
                    JSONArray().apply {
                        // Results are sent in list order; isError is passed so the server can tell
                        // a failed tool run from normal output.
                        results.forEach {
                            put(
                                JSONObject().put("toolUseId", it.toolUseId).put("content", it.content)
                                    .put("isError", it.isError)
                            )
                        }
                    },
                )
        return post(auth, "/chat/tool-results", body)
    }

    private fun post(auth: DeviceAuth, path: String, body: JSONObject): ChatReply {
        val json =
            try {
                Http.postJson(path, body, auth.accessToken())
            } catch (error: ApiException) {
                // Any status other than 401 is rethrown unchanged, and a second 401 from the retry
                // propagates as an ApiException.
                if (error.status != 401) {
                    throw error
                }
                // The token may have expired early → fresh token, one retry.
                Http.postJson(path, body, auth.accessToken(forceRefresh = true))
            }
        // Missing keys make getString throw a JSONException; any type other than the two handled
        // ones throws an IllegalStateException.
        return when (json.getString("type")) {
            "reply" -> ChatReply.Text(json.getString("reply"))
            "tool_calls" -> {
                val calls = json.getJSONArray("calls")
                val turnId = json.getString("turnId")
                ChatReply.ToolCalls(
                    turnId,
                    List(calls.length()) {
                        val call = calls.getJSONObject(it)
                        Call(call.getString("id"), call.getString("name"), call.getString("inputJson"))
                    },
                )
            }
            else -> error("Unexpected reply type")
        }
    }
}
