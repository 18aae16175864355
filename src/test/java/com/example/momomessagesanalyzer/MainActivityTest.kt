/*
 * Drives MainActivity through Screen, with SMS delivered into the inbox from stubs.Device. The
 * tests cover first-run invite handling, SMS permission and import, and the chat round trip.
 * Screen.await(n) returns the chat messages once n are shown. ready() sets up the usual start, an
 * accepted invite plus a finished import, which accounts for two messages before any question.
 */
package com.example.momomessagesanalyzer

import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.Device
import stubs.SmsInbox

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var inbox: SmsInbox

    /**
     * Runs before each test, so every test gets a fresh inbox from Device.install.
     */
    @Before
    fun install() {
        inbox = Device.install()
    }

    /**
     * The day is parsed as midnight in the default time zone. The default sender is the one the
     * import accepts, as the other-sender case in the import test shows.
     */
    private fun sms(day: String, body: String, sender: String = "M-Money") =
        Device.receiveSms(inbox, sender, SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day)!!.time, body)

    /**
     * Formats a string resource with its arguments, so assertions compare against the exact text
     * the activity shows.
     */
    private fun text(id: Int, vararg args: Any) = RuntimeEnvironment.getApplication().getString(id, *args)

    /** A registered device that has imported its inbox. */
    private fun ready(): Screen {
        // Of these three messages, the receipt and the transfer involve the counterparty the chat
        // test asks about; the merchant payment does not.
        sms("2026-11-02", "You have received 25,000 RWF from Alice Uwase (*********013). Balance: 125,000 RWF.")
        sms("2026-11-20", "*165*S*12,000 RWF transferred to Alice Uwase (250788654321). Fee: 100 RWF.")
        sms("2026-11-21", "Your payment of 3,500 RWF to Kigali Cafe 123456 was completed. Balance: 1 RWF.")
        val screen = Screen.launch()
        screen.enterInvite("WELCOME-2026")
        screen.answerSmsPermission(granted = true)
        // The two messages are the invite reply and the import report.
        screen.await(2)
        return screen
    }

    @Test
    fun startShowsTheChatScreenAndAsksForAnInviteOnFirstRun() {
        val screen = Screen.launch()
        assertEquals(Lifecycle.State.RESUMED, screen.activity.lifecycle.currentState)
        for (id in listOf(R.id.toolbar, R.id.messages, R.id.input, R.id.send)) {
            assertEquals(View.VISIBLE, screen.activity.findViewById<View>(id).visibility)
        }
        // On first run the invite dialog is already up at launch, before any code is entered.
        assertNotNull(screen.inviteDialog())
    }

    @Test
    fun anAcceptedInviteRegistersTheDevice() {
        val screen = Screen.launch()
        screen.enterInvite("WELCOME-2026")
        assertEquals(text(R.string.invite_ok), screen.await(1).last().text)
        assertNull(screen.inviteDialog())
    }

    @Test
    fun anUnknownInviteIsRefusedAndAskedForAgain() {
        val screen = Screen.launch()
        val first = screen.inviteDialog()
        screen.enterInvite("NOT-A-CODE")
        assertEquals(text(R.string.invite_invalid), screen.await(1).last().text)
        val again = screen.inviteDialog()
        assertNotNull(again)
        // A refused code opens a new dialog instead of reusing the first one.
        assertTrue(again !== first)
    }

    @Test
    fun importStoresMomoMessagesOnceAndLaterOnlyNewerOnes() {
        // Only the first message is a transaction from the accepted sender. The PIN notice does
        // not parse, and the third comes from another sender, so one row is stored.
        sms("2026-11-02", "You have received 25,000 RWF from Alice Uwase (*********013).")
        sms("2026-11-03", "Your M-Money PIN was changed.")
        sms("2026-11-04", "You have received 500 RWF bonus.", sender = "MTN")
        val screen = Screen.launch()
        screen.answerSmsPermission(granted = true)
        // Import runs without any invite. The format arguments read 1 and 1 here and 3 and 2 after
        // two more messages, which fits the stored total followed by the number newly added.
        assertEquals(text(R.string.import_done, 1, 1), screen.await(1).last().text)

        sms("2026-11-05", "You have withdrawn 30,000 RWF at agent Eric.")
        sms("2026-11-06", "You have bought airtime of 1,000 RWF.")
        // The second launch imports without a new permission answer and picks up only the two
        // later messages.
        val again = Screen.launch()
        assertEquals(text(R.string.import_done, 3, 2), again.await(1).last().text)
    }

    @Test
    fun aDeniedSmsPermissionIsSaid() {
        val screen = Screen.launch()
        screen.answerSmsPermission(granted = false)
        assertEquals(text(R.string.sms_permission_denied), screen.await(1).last().text)
    }

    @Test
    fun aQuestionIsAnsweredThroughTheToolsWithNamesMaskedOnTheWayOut() {
        val screen = ready()
        val input = screen.activity.findViewById<EditText>(R.id.input)
        val send = screen.activity.findViewById<Button>(R.id.send)
        // The backend stand-in filters by a counterparty only when the question reaches it as an alias.
        screen.ask("List my payments with alice uwase between 2026-11-01 and 2026-11-30")
        assertEquals("List my payments with alice uwase between 2026-11-01 and 2026-11-30", screen.messages.last().text)
        // Sending clears the input and disables send until the answer arrives.
        assertEquals("", input.text.toString())
        assertFalse(send.isEnabled)
        // There are four messages: the two from ready(), the question and the answer. The answer
        // names the counterparty in full and lists the transfer before the receipt, newest first;
        // the merchant payment is left out.
        val answer = screen.await(4).last()
        assertEquals(ChatMessage.Role.ASSISTANT, answer.role)
        assertEquals(
            "2 transactions; 2026-11-20 SENT 12000 RWF Alice Uwase; 2026-11-02 RECEIVED 25000 RWF Alice Uwase.",
            answer.text,
        )
        assertTrue(send.isEnabled)
        // User bubbles stand at the end side, assistant bubbles at the start side.
        val list = screen.activity.findViewById<RecyclerView>(R.id.messages)
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls childCount would be 0.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val sides = (0 until list.childCount).map {
            (list.getChildAt(it).findViewById<TextView>(R.id.bubble).layoutParams as FrameLayout.LayoutParams).gravity
        }
        // Index 2 is the question; indexes 0 and 1 show that the invite and import messages are
        // drawn as assistant bubbles.
        assertEquals(listOf(Gravity.START, Gravity.START, Gravity.END, Gravity.START), sides)
    }

    @Test
    fun aBlankQuestionIsIgnored() {
        val screen = ready()
        screen.ask("   ")
        // Only the two setup messages remain, because a whitespace-only question adds nothing and
        // leaves send enabled.
        assertEquals(2, screen.await(2).size)
        assertTrue(screen.activity.findViewById<Button>(R.id.send).isEnabled)
    }

    @Test
    fun aQuestionFromAnUnregisteredDeviceAsksForTheInvite() {
        val screen = Screen.launch()
        // Dismissing the first dialog lets the question go down the unregistered path, which
        // reopens the dialog.
        screen.inviteDialog()!!.dismiss()
        screen.ask("How much did I spend?")
        assertEquals(0, screen.await(0).size)
        assertNotNull(screen.inviteDialog())
        // No message is added, and the typed question stays in the input.
        assertEquals("How much did I spend?", screen.activity.findViewById<EditText>(R.id.input).text.toString())
    }

    @Test
    fun aDeviceTheBackendNoLongerKnowsIsToldItIsRevoked() {
        val screen = ready()
        Device.backend.forgetDevices()
        screen.ask("How much did I spend?")
        // The fourth message is the revoked error, shown in place of an answer.
        assertEquals(text(R.string.error_revoked), screen.await(4).last().text)
    }
}
