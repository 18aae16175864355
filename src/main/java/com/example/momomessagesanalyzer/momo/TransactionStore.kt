/*
 * Keeps parsed MoMo transactions and a contact name table in a local SQLite database, and answers
 * the date-range queries built on them. insertAll writes SMS/parse pairs keyed by SMS id, so
 * re-importing the same messages skips rows already stored. summary, outByKind, listTransactions
 * and topCounterparties all filter on the half-open range ts >= fromMs and ts < toMs. Kind and
 * direction are stored as enum names, so string filters must match those names exactly. Contacts
 * map each unique name to a stable id.
 */
package com.example.momomessagesanalyzer.momo

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Local store of parsed MoMo transactions + the user's contacts.
 */
class TransactionStore(context: Context) :
    SQLiteOpenHelper(context, "momo.db", null, 2) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            """
            CREATE TABLE transactions (
                sms_id INTEGER PRIMARY KEY,
                ts INTEGER NOT NULL,
                kind TEXT NOT NULL,
                direction TEXT NOT NULL,
                amount INTEGER NOT NULL,
                fee INTEGER NOT NULL,
                counterparty TEXT,
                counterparty_number TEXT,
                balance INTEGER
            )
            """.trimIndent()
        )
        // Backs the ts range filter used by every reporting query below.
        db.execSQL("CREATE INDEX idx_tx_ts ON transactions(ts)")
        db.execSQL("CREATE INDEX idx_tx_counterparty ON transactions(counterparty)")
        createContacts(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Version 1 databases had only the transactions table; IF NOT EXISTS keeps this harmless
        // if the table is already there.
        if (oldVersion < 2) createContacts(db)
    }

    private fun createContacts(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS contacts (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE)")
    }

    /**
     * Runs all inserts in one database transaction and returns how many rows were new.
     */
    fun insertAll(rows: List<Pair<RawSms, ParsedTx>>): Int {
        var inserted = 0
        val db = writableDatabase
        db.beginTransaction()
        try {
            for ((sms, tx) in rows) {
                val cv = ContentValues().apply {
                    put("sms_id", sms.id); put("ts", sms.dateMs)
                    put("kind", tx.kind.name); put("direction", tx.direction.name)
                    put("amount", tx.amount); put("fee", tx.fee)
                    put("counterparty", tx.counterparty); put("counterparty_number", tx.counterpartyNumber)
                    // A null balance is left out, so the column stays NULL rather than 0.
                    tx.balance?.let { put("balance", it) }
                }
                // CONFLICT_IGNORE makes a duplicate sms_id return -1 instead of throwing, so it is
                // not counted.
                if (db.insertWithOnConflict("transactions", null, cv, SQLiteDatabase.CONFLICT_IGNORE) != -1L) inserted++
            }
            db.setTransactionSuccessful()
        } finally { db.endTransaction() }
        return inserted
    }

    /**
     * Yields 0 when the table is empty, via COALESCE.
     */
    fun maxSmsId(): Long = readableDatabase
        .rawQuery("SELECT COALESCE(MAX(sms_id), 0) FROM transactions", null)
        .use { if (it.moveToFirst()) it.getLong(0) else 0L }

    fun count(): Int = readableDatabase
        .rawQuery("SELECT COUNT(*) FROM transactions", null)
        .use { if (it.moveToFirst()) it.getInt(0) else 0 }

    /**
     * Fees are summed for both directions, and COALESCE turns empty ranges into zeros, e.g. IN 500
     * plus OUT 200 with fee 10 gives Summary(500, 200, 10, 2).
     */
    fun summary(fromMs: Long, toMs: Long): Summary {
        val sql = """SELECT
                 COALESCE(SUM(CASE WHEN direction = 'IN'  THEN amount END), 0),
                 COALESCE(SUM(CASE WHEN direction = 'OUT' THEN amount END), 0),
                 COALESCE(SUM(fee), 0),
                 COUNT(*)
               FROM transactions WHERE ts >= ? AND ts < ?"""
        return readableDatabase.rawQuery(sql, arrayOf(fromMs.toString(), toMs.toString())).use { c ->
            c.moveToFirst()
            // An aggregate query without GROUP BY always returns exactly one row, so moveToFirst
            // needs no check.
            Summary(c.getLong(0), c.getLong(1), c.getLong(2), c.getInt(3))
        }
    }

    fun outByKind(fromMs: Long, toMs: Long): Map<String, Long> {
        // LinkedHashMap keeps the query's descending-total order for the caller.
        val out = LinkedHashMap<String, Long>()
        val sql = "SELECT kind, SUM(amount) FROM transactions WHERE direction = 'OUT' AND ts >= ? AND ts < ? GROUP BY kind ORDER BY 2 DESC"
        readableDatabase.rawQuery(sql, arrayOf(fromMs.toString(), toMs.toString())).use { c ->
            while (c.moveToNext()) out[c.getString(0)] = c.getLong(1)
        }
        return out
    }

    /** Filters are bound as parameters. `counterparty` uses LIKE, so escape % _ \ to match literally. */
    fun listTransactions(
        fromMs: Long, toMs: Long, counterparty: String?, kind: String?,
        direction: String?, minAmount: Long?, limit: Int,
    ): List<TxRow> {
        val where = StringBuilder("ts >= ? AND ts < ?")
        val args = mutableListOf(fromMs.toString(), toMs.toString())
        if (!counterparty.isNullOrBlank()) {
            // Backslash is escaped first so the escapes added for % and _ are not doubled, e.g.
            // "50%_x" becomes "50\%\_x", then wrapped as "%50\%\_x%".
            val escaped = counterparty.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")
            where.append(" AND counterparty LIKE ? ESCAPE '\\'"); args.add("%$escaped%")
        }
        if (kind != null) { where.append(" AND kind = ?"); args.add(kind) }
        if (direction != null) { where.append(" AND direction = ?"); args.add(direction) }
        if (minAmount != null) { where.append(" AND amount >= ?"); args.add(minAmount.toString()) }
        // Only limit is formatted into the SQL text; every filter value goes through args, and
        // rows come newest first.
        val sql = "SELECT ts, kind, direction, amount, fee, counterparty FROM transactions " +
            "WHERE $where ORDER BY ts DESC LIMIT $limit"
        val result = mutableListOf<TxRow>()
        readableDatabase.rawQuery(sql, args.toTypedArray()).use { c ->
            while (c.moveToNext()) {
                result.add(TxRow(c.getLong(0), c.getString(1), c.getString(2),
                    c.getLong(3), c.getLong(4), c.getString(5)))
            }
        }
        return result
    }

    /**
     * Rows without a counterparty are excluded, and names are ranked by total amount, highest
     * first.
     */
    fun topCounterparties(fromMs: Long, toMs: Long, direction: String, limit: Int): List<CounterpartyTotal> {
        val result = mutableListOf<CounterpartyTotal>()
        val sql = """SELECT counterparty, SUM(amount), COUNT(*) FROM transactions
               WHERE direction = ? AND ts >= ? AND ts < ? AND counterparty IS NOT NULL
               GROUP BY counterparty ORDER BY 2 DESC LIMIT $limit"""
        readableDatabase.rawQuery(sql, arrayOf(direction, fromMs.toString(), toMs.toString())).use { c ->
            while (c.moveToNext()) {
                result.add(CounterpartyTotal(c.getString(0), c.getLong(1), c.getInt(2)))
            }
        }
        return result
    }

    /** Distinct non-null counterparty names in the store. */
    fun distinctCounterparties(): List<String> {
        val out = mutableListOf<String>()
        readableDatabase.rawQuery("SELECT DISTINCT counterparty FROM transactions WHERE counterparty IS NOT NULL", null)
            .use { c -> while (c.moveToNext()) out.add(c.getString(0)) }
        return out
    }

    /** Creates (or returns existing) contact for [name]. */
    fun contactId(name: String): Long {
        val db = writableDatabase
        // The UNIQUE constraint on name makes this a no-op for an existing name, so the following
        // SELECT returns the same id on every call.
        db.execSQL("INSERT OR IGNORE INTO contacts(name) VALUES (?)", arrayOf(name))
        return db.rawQuery("SELECT id FROM contacts WHERE name = ?", arrayOf(name))
            .use { c -> c.moveToFirst(); c.getLong(0) }
    }

    /**
     * Returns null when no contact has this id.
     */
    fun contactName(id: Long): String? =
        readableDatabase.rawQuery("SELECT name FROM contacts WHERE id = ?", arrayOf(id.toString()))
            .use { c -> if (c.moveToFirst()) c.getString(0) else null }
}
