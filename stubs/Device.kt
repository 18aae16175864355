/*
 * Installs the device's stand-ins into Robolectric as a phone would have them (the keystore as a
 * JCA provider, the SMS inbox as the "sms" content provider), starts the backend stand-in once,
 * and points the app at it with the setting momo.api.url.
 */
package stubs

import android.content.ContentValues
import android.provider.Telephony
import java.security.Security
import org.robolectric.Robolectric

object Device {
    val backend: Backend by lazy { Backend().also { System.setProperty("momo.api.url", it.url) } }

    fun install(): SmsInbox {
        Security.addProvider(AndroidKeyStore())
        backend
        return Robolectric.setupContentProvider(SmsInbox::class.java, "sms")
    }

    /** Puts an SMS into the inbox, as the phone does when one arrives. */
    fun receiveSms(inbox: SmsInbox, address: String, dateMs: Long, body: String) {
        inbox.insert(
            Telephony.Sms.Inbox.CONTENT_URI,
            ContentValues().apply {
                put(Telephony.Sms.ADDRESS, address)
                put(Telephony.Sms.DATE, dateMs)
                put(Telephony.Sms.BODY, body)
            },
        )
    }
}
