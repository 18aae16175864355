/*
 * The start: MainActivity under Robolectric with the device's stand-ins (stubs/) and the sample
 * inbox. It types the invite code into the dialog, grants READ_SMS, sends each question through
 * the input and the send button, and prints each chat message as it appears. Run by ./start.
 */
package com.example.momomessagesanalyzer

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.Device
import stubs.SmsInbox

@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() {
        val inbox = Device.install()
        loadSample(inbox, File("stubs/sample-inbox.txt"))
        val screen = Screen.launch()
        var shown = 0
        fun printNew(count: Int) {
            screen.await(count).drop(shown).forEach { println("${it.role.wire}: ${it.text}") }
            shown = count
        }
        screen.enterInvite(System.getProperty("invite", "WELCOME-2026"))
        printNew(1)
        screen.answerSmsPermission(granted = true)
        printNew(2)
        System.getProperty("questions", "").lines().filter { it.isNotBlank() }.forEach {
            screen.ask(it)
            printNew(shown + 2)
        }
    }

    /** Each line of the sample: "yyyy-MM-dd HH:mm", a tab, the sender, a tab, the text. */
    private fun loadSample(inbox: SmsInbox, file: File) {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
        file.readLines().filter { it.isNotBlank() }.forEach {
            val (date, sender, body) = it.split('\t', limit = 3)
            Device.receiveSms(inbox, sender, format.parse(date)!!.time, body)
        }
    }
}

/** Drives the chat screen as a person would. */
class Screen(private val controller: ActivityController<MainActivity>) {
    val activity: MainActivity get() = controller.get()

    val messages: List<ChatMessage>
        get() = (activity.findViewById<RecyclerView>(R.id.messages).adapter as ChatAdapter).snapshot()

    /** Runs the main looper until at least count messages are shown, then returns them all. */
    fun await(count: Int): List<ChatMessage> {
        val deadline = System.nanoTime() + 30_000_000_000L
        while (messages.size < count) {
            check(System.nanoTime() < deadline) { "Waited in vain for message ${messages.size + 1}: $messages" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return messages
    }

    fun inviteDialog(): AlertDialog? = (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing }

    fun enterInvite(code: String) {
        val dialog = checkNotNull(inviteDialog()) { "No invite dialog" }
        editTextIn(dialog.window!!.decorView)!!.setText(code)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun answerSmsPermission(granted: Boolean) {
        if (granted) shadowOf(activity.application).grantPermissions(Manifest.permission.READ_SMS)
        val request = shadowOf(activity).lastRequestedPermission
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
    }

    fun ask(question: String) {
        activity.findViewById<EditText>(R.id.input).setText(question)
        activity.findViewById<Button>(R.id.send).performClick()
    }

    private fun editTextIn(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { editTextIn(view.getChildAt(it)) }
        else -> null
    }

    companion object {
        fun launch() = Screen(Robolectric.buildActivity(MainActivity::class.java).setup())
    }
}
