package com.example.momomessagesanalyzer

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.widget.EditText
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.momomessagesanalyzer.databinding.ActivityMainBinding
import com.example.momomessagesanalyzer.momo.DateRange
import com.example.momomessagesanalyzer.momo.LocalTools
import com.example.momomessagesanalyzer.momo.MomoImporter
import com.example.momomessagesanalyzer.momo.Pseudonymizer
import com.example.momomessagesanalyzer.momo.SmsReader
import com.example.momomessagesanalyzer.momo.TransactionStore
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The chat screen: imports Mobile Money SMS into a local store and answers
 * questions through the chat backend, sending only pseudonymized text.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    private val adapter = ChatAdapter()

    /**
     * Lazy, because applicationContext isn't available while the activity is being constructed.
     */
    private val store by lazy { TransactionStore(applicationContext) }
    private val auth by lazy { DeviceAuth(applicationContext) }

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the activity is started.
     */
    private val smsPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                importMessages()
            } else {
                // UI: surface a denial message.
                assistantSays(getString(R.string.sms_permission_denied))
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Padding includes the IME insets so the input stays above the keyboard. The insets are
        // returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.main) { v, insets ->
            val bars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime(),
            )
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }

        // New messages appear at the bottom, like a chat.
        binding.messages.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        binding.messages.adapter = adapter

        binding.send.setOnClickListener { sendCurrentMessage() }

        // First run: ask for an invite code to register this device.
        if (!auth.isRegistered()) promptForInvite()

        // If permission is already granted, import now. Otherwise the permission callback starts
        // the import once access is granted.
        if (
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
            == PackageManager.PERMISSION_GRANTED
        ) {
            importMessages()
        } else {
            smsPermission.launch(Manifest.permission.READ_SMS)
        }
    }

    /**
     * Asks for the invite code that registers this device. The dialog can't
     * be cancelled, and it is shown again until registration succeeds.
     */
    private fun promptForInvite() {
        val input = EditText(this).apply {
            hint = getString(R.string.invite_hint)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            setSingleLine()
        }
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.invite_title)
            .setMessage(R.string.invite_message)
            .setView(input, 48, 16, 48, 0)
            .setCancelable(false)
            .setPositiveButton(R.string.invite_continue) { _, _ ->
                registerDevice(input.text.toString())
            }
            .show()
    }

    private fun registerDevice(code: String) {
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) { auth.register(code) }
                assistantSays(getString(R.string.invite_ok))
            } catch (e: ApiException) {
                assistantSays(
                    getString(if (e.status == 403) R.string.invite_invalid else R.string.error_generic),
                )
                // Shown again because the dialog can't be cancelled. The device stays unregistered
                // until a code is accepted.
                promptForInvite()
            } catch (e: Exception) {
                Log.e("DeviceAuth", "registration failed", e)
                assistantSays(getString(R.string.error_generic))
                promptForInvite()
            }
        }
    }

    /** Parses all Mobile Money SMS into the local store. */
    private fun importMessages() {
        lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    MomoImporter(SmsReader(contentResolver), store).sync()
                }
                Log.i(
                    "MomoImport",
                    "scanned=${result.scanned} added=${result.added} " +
                        "unrecognised=${result.unrecognised} total=${result.total}",
                )
                assistantSays(
                    getString(R.string.import_done, result.total, result.added),
                )
            } catch (e: Exception) {
                Log.e("MomoImport", "import failed", e)
                assistantSays(getString(R.string.import_failed))
            }
        }
    }

    /**
     * Sends the typed question together with the non-local chat history and
     * shows the answer, or an error message matching the failure.
     */
    private fun sendCurrentMessage() {
        val question = binding.input.text.toString().trim()
        if (question.isEmpty()) return
        // Checked before the input is cleared, so the typed question survives the invite prompt.
        if (!auth.isRegistered()) {
            promptForInvite()
            return
        }

        // Snapshot the history before the question is appended, so the question is sent once as
        // its own argument. Dropping local messages keeps status and error notices out of what the
        // backend sees.
        val history = adapter.snapshot().filter { !it.local }
        append(ChatMessage(ChatMessage.Role.USER, question))
        binding.input.text.clear()
        // Sending stays disabled until this turn shows an answer or an error, so turns never
        // overlap.
        binding.send.isEnabled = false

        lifecycleScope.launch {
            // Every failure becomes an answer string, so the coroutine always reaches the line
            // that re-enables sending.
            val answer = try {
                withContext(Dispatchers.IO) { converse(history, question) }
            } catch (e: ApiException) {
                Log.e("ChatApi", "chat request failed: ${e.status}", e)
                getString(
                    when (e.status) {
                        403 -> R.string.error_revoked
                        410 -> R.string.error_expired
                        429 -> R.string.error_limit
                        503 -> R.string.error_busy
                        else -> R.string.error_generic
                    },
                )
            } catch (e: Exception) {
                Log.e("ChatApi", "chat request failed", e)
                getString(R.string.error_generic)
            }
            append(ChatMessage(ChatMessage.Role.ASSISTANT, answer))
            binding.send.isEnabled = true
        }
    }

    /**
     * Runs one chat turn:
     *
     * 1. Mask the history and the question with this device's pseudonyms.
     * 2. Start a turn. The backend replies with text (done) or tool calls.
     * 3. For tool calls, run the tools locally and send their results back.
     *
     * The text answer is unmasked before it is returned; more than
     * [MAX_TOOL_ROUNDS] tool rounds end in an error.
     */
    private fun converse(history: List<ChatMessage>, question: String): String {
        val pseudonymizer = Pseudonymizer(store)
        val tools = LocalTools(store, pseudonymizer)
        // History, question and tool output all share one pseudonymizer, so the same value gets
        // the same pseudonym throughout the turn and unmask can reverse them in the answer.
        val messages = history.map { it.copy(text = pseudonymizer.mask(it.text)) }

        var reply = ChatApi.start(auth, messages, pseudonymizer.mask(question), DateRange.today())
        // Each pass looks at the latest reply. A text reply returns at once, and tool calls lead
        // to one more request.
        repeat(MAX_TOOL_ROUNDS) {
            when (val current = reply) {
                is ChatReply.Text -> return pseudonymizer.unmask(current.text)
                is ChatReply.ToolCalls -> {
                    val results = current.calls.map { call ->
                        val output = tools.run(call.name, call.inputJson)
                        // Results are keyed by call.id so the backend can match each result to its
                        // call. Tool errors go back flagged rather than ending the turn.
                        ToolResult(call.id, output.content, output.isError)
                    }
                    reply = ChatApi.sendResults(auth, current.turnId, results)
                }
            }
        }
        // The reply to the last round may still be the answer.
        (reply as? ChatReply.Text)?.let { return pseudonymizer.unmask(it.text) }
        // Throws IllegalStateException, which sendCurrentMessage catches as a generic error.
        error("Too many tool rounds")
    }

    private fun assistantSays(text: String) {
        // Local messages are shown but never sent as history.
        append(ChatMessage(ChatMessage.Role.ASSISTANT, text, local = true))
    }

    private fun append(message: ChatMessage) {
        adapter.add(message)
        binding.messages.scrollToPosition(adapter.itemCount - 1)
    }

    private companion object {
        /** Guard against a model that keeps requesting tools. */
        const val MAX_TOOL_ROUNDS = 8
    }
}
