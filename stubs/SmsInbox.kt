/*
 * Stand-in for the device's telephony provider, which Robolectric does not have: a ContentProvider
 * for the authority "sms" that answers content://sms/inbox from an SQLite table.
 */
package stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

class SmsInbox : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        // Only these columns exist; other Telephony.Sms columns, such as read, work on a phone but
        // fail here.
        db.execSQL("CREATE TABLE inbox (_id INTEGER PRIMARY KEY, address TEXT, date INTEGER, body TEXT)")
        return true
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?,
    ): Cursor = db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder)

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values))

    override fun getType(uri: Uri): String? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) =
        throw UnsupportedOperationException()

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) =
        throw UnsupportedOperationException()

    private fun table(uri: Uri): String {
        // Unlike a phone, other paths throw.
        require(uri.pathSegments == listOf("inbox")) { "Unknown URI $uri" }
        return "inbox"
    }
}
