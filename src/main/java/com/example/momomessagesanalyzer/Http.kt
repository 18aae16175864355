package com.example.momomessagesanalyzer

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Minimal HTTP helper for talking to the MoMo Analyzer API.
 */
internal object Http {
    val BASE_URL: String = BuildConfig.API_BASE_URL

    /**
     * POSTs [body] as JSON to [BASE_URL]+[path], optionally with a bearer token.
     * Returns the parsed JSON body on a 2xx response. Throws [ApiException] for
     * non-2xx responses (carrying the raw response text).
     */
    fun postJson(path: String, body: JSONObject, token: String? = null): JSONObject {
        val url = URL(BASE_URL + path)
        val conn = url.openConnection() as HttpURLConnection
        try {
            conn.apply {
                requestMethod = "POST"
                connectTimeout = 10_000
                readTimeout = 60_000
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
                if (token != null) setRequestProperty("Authorization", "Bearer $token")
            }
            conn.outputStream.use {
                it.write(body.toString().toByteArray(Charsets.UTF_8))
            }
            // Reading the status sends the request. Only a 2xx body is read from inputStream,
            // because HttpURLConnection throws there for error codes.
            val code = conn.responseCode
            if (code in 200..299) {
                val text = conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                return JSONObject(text)
            }
            // errorStream can be null when the server sends no error body, so the exception then
            // carries an empty string.
            val err = conn.errorStream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }
            throw ApiException(code, err ?: "")
        } finally {
            // Runs on success and on throw, so every connection is released.
            conn.disconnect()
        }
    }
}
