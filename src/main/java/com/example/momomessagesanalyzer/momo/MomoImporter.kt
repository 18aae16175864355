package com.example.momomessagesanalyzer.momo

/**
 * Reads MoMo notification SMS newer than the highest stored SMS id, parses
 * them, and stores the transactions.
 */
class MomoImporter(
    private val reader: SmsReader,
    private val store: TransactionStore,
) {
    fun sync(): ImportResult {
        // Incremental: a rerun reads only SMS newer than those already stored.
        val since = store.maxSmsId()
        val sms = reader.readInbox(afterId = since)
        val parsed = ArrayList<Pair<RawSms, ParsedTx>>()
        for (s in sms) {
            val p = MomoParser.parse(s.body)
            if (p != null) parsed.add(s to p)
        }
        // added is what the store reports inserting. unrecognised counts SMS the parser returned
        // null for.
        val added = store.insertAll(parsed)
        return ImportResult(
            scanned = sms.size,
            added = added,
            unrecognised = sms.size - parsed.size,
            total = store.count(),
        )
    }
}
