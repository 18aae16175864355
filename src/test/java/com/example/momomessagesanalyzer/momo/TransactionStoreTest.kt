/*
 * Checks TransactionStore directly with small timestamps. It covers duplicate SMS ids on insert
 * and range queries that include the start and exclude the end. It also covers literal LIKE
 * filtering of counterparties and the contact table.
 */
package com.example.momomessagesanalyzer.momo

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TransactionStoreTest {
    private val store = TransactionStore(RuntimeEnvironment.getApplication())

    /**
     * Only RECEIVED rows get direction IN; every other kind is OUT.
     */
    private fun tx(id: Long, ts: Long, kind: Kind, amount: Long, who: String?, fee: Long = 0) =
        RawSms(id, ts, "") to ParsedTx(kind, if (kind == Kind.RECEIVED) Direction.IN else Direction.OUT, amount, fee, who, null, null)

    /**
     * Maps rows to their timestamps. The listing test sets each timestamp to ten times the SMS id,
     * so a timestamp identifies its row.
     */
    private fun List<TxRow>.ids() = map { it.ts }

    @Test
    fun aReimportedSmsIsSkipped() {
        assertEquals(2, store.insertAll(listOf(tx(7, 1, Kind.SENT, 5, "A"), tx(9, 2, Kind.SENT, 5, "B"))))
        // SMS id 9 is already stored, so only id 10 is added and 1 is returned.
        assertEquals(1, store.insertAll(listOf(tx(9, 2, Kind.SENT, 5, "B"), tx(10, 3, Kind.SENT, 5, "C"))))
        assertEquals(3, store.count())
        assertEquals(10L, store.maxSmsId())
    }

    @Test
    fun summariesAndTotalsCoverHalfOpenRanges() {
        store.insertAll(
            listOf(
                tx(1, 99, Kind.RECEIVED, 1000, "Early"),
                tx(2, 100, Kind.RECEIVED, 300, "Alice"),
                tx(3, 150, Kind.SENT, 200, "Bob", fee = 20),
                tx(4, 160, Kind.SENT, 50, "Alice", fee = 10),
                tx(5, 170, Kind.MERCHANT, 400, "Cafe"),
                tx(6, 199, Kind.SENT, 100, null),
                tx(7, 200, Kind.SENT, 9000, "Late"),
            )
        )
        // The range 100 to 200 keeps timestamps 100 through 199 and drops the rows at 99 and 200.
        // That gives in 300, out 200 + 50 + 400 + 100 = 750, fees 30 and count 5.
        assertEquals(Summary(300, 750, 30, 5), store.summary(100, 200))
        // SENT sums 200 + 50 + 100 = 350, which includes the row with no counterparty.
        assertEquals(mapOf("MERCHANT" to 400L, "SENT" to 350L), store.outByKind(100, 200))
        // Counterparties are ranked by outgoing total and cut to 2, so the 400 and 200 totals
        // lead.
        assertEquals(
            listOf(CounterpartyTotal("Cafe", 400, 1), CounterpartyTotal("Bob", 200, 1)),
            store.topCounterparties(100, 200, "OUT", 2),
        )
        assertEquals(listOf(CounterpartyTotal("Alice", 300, 1)), store.topCounterparties(100, 200, "IN", 5))
    }

    @Test
    fun listFiltersNewestFirstAndTakesLikeWildcardsLiterally() {
        store.insertAll(
            listOf(
                tx(1, 10, Kind.SENT, 100, "50%_off shop"),
                tx(2, 20, Kind.SENT, 100, "500 off shop"),
                tx(3, 30, Kind.SENT, 300, "C:\\path"),
                tx(4, 40, Kind.MERCHANT, 200, "500 off shop"),
                tx(5, 50, Kind.RECEIVED, 900, "500 off shop"),
            )
        )
        val all = { cp: String?, kind: String?, dir: String?, min: Long?, limit: Int ->
            store.listTransactions(0, 100, cp, kind, dir, min, limit).ids()
        }
        // % and _ are matched literally, so only the "50%_off" name matches and "500 off" does
        // not.
        assertEquals(listOf(10L), all("%_off", null, null, null, 50))
        // A backslash is matched literally, and letter case is ignored.
        assertEquals(listOf(30L), all("c:\\", null, null, null, 50))
        // Matches come newest first, across kinds and directions.
        assertEquals(listOf(50L, 40L, 20L), all("500", null, null, null, 50))
        assertEquals(listOf(40L), all(null, "MERCHANT", null, null, 50))
        assertEquals(listOf(50L), all(null, null, "IN", null, 50))
        // The minimum of 200 is inclusive and keeps the rows of 200, 300 and 900.
        assertEquals(listOf(50L, 40L, 30L), all(null, null, null, 200, 50))
        assertEquals(listOf(50L, 40L), all(null, null, null, null, 2))
    }

    @Test
    fun aContactIsCreatedOnce() {
        val id = store.contactId("Alice")
        // A second contactId call for the same name returns the first id, and an id never issued
        // has no name.
        assertEquals(id, store.contactId("Alice"))
        assertEquals("Alice", store.contactName(id))
        assertEquals(null, store.contactName(id + 1))
    }
}
