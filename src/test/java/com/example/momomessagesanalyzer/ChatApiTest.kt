/*
 * Drives ChatApi against the backend in stubs.Device. A question first yields tool calls, and
 * tokens the backend drops are renewed after a fresh login. Other error statuses reach the caller
 * as ApiException.
 */
package com.example.momomessagesanalyzer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.Device

@RunWith(RobolectricTestRunner::class)
class ChatApiTest {
    private val auth = DeviceAuth(RuntimeEnvironment.getApplication())

    /**
     * JUnit builds a new instance for each test, so every test starts with the stubs installed and
     * the device registered. install runs first so that registration reaches the installed
     * backend.
     */
    init {
        Device.install()
        auth.register(" WELCOME-2026 ")
    }

    private fun ask() = ChatApi.start(auth, emptyList(), "How much did I spend?", "2026-11-20")

    @Test
    fun aTokenTheBackendForgotIsReplacedOnceAfterAFreshLogin() {
        val first = ask() as ChatReply.ToolCalls
        Device.backend.forgetTokens()
        assertTrue(ask() is ChatReply.ToolCalls)
        // The turn opened before the tokens were dropped is still accepted. An error result comes
        // back as a plain-text reply that quotes its message.
        val reply = ChatApi.sendResults(auth, first.turnId, listOf(ToolResult(first.calls[0].id, """{"error":"x"}""", true)))
        assertEquals(ChatReply.Text("I could not look that up: x."), reply)
    }

    @Test
    fun otherStatusesReachTheCaller() {
        val error = assertThrows(ApiException::class.java) { ChatApi.sendResults(auth, "no-such-turn", emptyList()) }
        assertEquals(410, error.status)
        Device.backend.forgetDevices()
        // Once the device is forgotten, a forced refresh cannot log in again, and the 403
        // surfaces.
        assertEquals(403, assertThrows(ApiException::class.java) { auth.accessToken(forceRefresh = true) }.status)
    }
}
