package com.example.momomessagesanalyzer.momo

import android.content.ContentResolver
import android.provider.Telephony

/**
 * Reads MoMo transaction SMS from the device inbox. Requires the READ_SMS
 * runtime permission.
 */
class SmsReader(private val resolver: ContentResolver) {

    /**
     * @param sender the only SMS sender address to read (default [MOMO_SENDER]).
     * @param afterId only messages with _id greater than this (0 = all messages).
     */
    fun readInbox(sender: String = MOMO_SENDER, afterId: Long = 0L): List<RawSms> {
        val out = mutableListOf<RawSms>()
        // A null cursor yields an empty list.
        resolver.query(
            Telephony.Sms.Inbox.CONTENT_URI,
            arrayOf(Telephony.Sms._ID, Telephony.Sms.DATE, Telephony.Sms.BODY),
            "${Telephony.Sms.ADDRESS} = ? AND ${Telephony.Sms._ID} > ?",
            arrayOf(sender, afterId.toString()),
            "${Telephony.Sms._ID} ASC"
        )?.use { c ->
            while (c.moveToNext()) {
                out += RawSms(
                    id = c.getLong(0),
                    dateMs = c.getLong(1),
                    body = c.getString(2) ?: ""
                )
            }
        }
        return out
    }

    companion object {
        /** Default sender address of MoMo messages. */
        const val MOMO_SENDER = "M-Money"
    }
}
