/*
 * Runs LocalTools by tool name on JSON input against a TransactionStore filled in init. The tests
 * check the JSON each tool returns or the error it reports. Counterparties go out as Pseudonymizer
 * aliases, which the tests obtain through tokenFor. An outcome carries content plus an isError
 * flag, and error content is JSON with an error field.
 */
package com.example.momomessagesanalyzer.momo

import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocalToolsTest {
    private val store = TransactionStore(RuntimeEnvironment.getApplication())
    private val names = Pseudonymizer(store)
    private val tools = LocalTools(store, names)

    init {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // Each row pairs a RawSms with an empty body with a ParsedTx that has no account and no
        // balance.
        fun tx(id: Long, date: String, kind: Kind, dir: Direction, amount: Long, fee: Long, who: String) =
            RawSms(id, day.parse(date)!!.time, "") to ParsedTx(kind, dir, amount, fee, who, null, null)
        // The four main rows span one month plus the first day of the next. The 56 small airtime
        // rows in an earlier month give the limit test more rows than any cap.
        store.insertAll(
            listOf(
                tx(1, "2026-11-01", Kind.RECEIVED, Direction.IN, 5000, 0, "Alice"),
                tx(2, "2026-11-15", Kind.SENT, Direction.OUT, 1200, 100, "Alice"),
                tx(3, "2026-11-30", Kind.MERCHANT, Direction.OUT, 800, 0, "Cafe"),
                tx(4, "2026-12-01", Kind.SENT, Direction.OUT, 7000, 50, "Bob"),
            ) + (5L..60L).map { tx(it, "2026-10-10", Kind.AIRTIME, Direction.OUT, 10, 0, "Airtime") }
        )
    }

    private fun run(name: String, input: String): JSONObject {
        val outcome = tools.run(name, input)
        // The content doubles as the assertion message, so a failure shows the tool's own error.
        assertFalse(outcome.content, outcome.isError)
        return JSONObject(outcome.content)
    }

    private fun error(name: String, input: String): String {
        val outcome = tools.run(name, input)
        assertTrue(outcome.isError)
        return JSONObject(outcome.content).getString("error")
    }

    /**
     * This is a JSON fragment, not an object; callers wrap it in braces and may append more
     * fields.
     */
    private val november = """"start_date":"2026-11-01","end_date":"2026-11-30""""

    @Test
    fun getSummaryTotalsTheInclusiveRange() {
        // The last-day merchant row counts because the end date is inclusive, while the next-month
        // transfer is left out. Out is 1200 + 800 = 2000, and fees are 100.
        val s = run("get_summary", "{$november}")
        // The comparison is on the serialized string, so key order matters as well as the values.
        assertEquals(
            """{"start_date":"2026-11-01","end_date":"2026-11-30","in_rwf":5000,"out_rwf":2000,"fees_rwf":100,""" +
                """"transaction_count":3,"out_by_kind":{"SENT":1200,"MERCHANT":800}}""",
            s.toString(),
        )
    }

    @Test
    fun listTransactionsFiltersByAliasAndReturnsAliases() {
        val alice = names.tokenFor("Alice")
        // Filtering by the alias with direction OUT leaves just the one outgoing transfer to that
        // counterparty. It comes back with the alias in place of the name.
        val rows = run("list_transactions", """{$november,"counterparty":"$alice","direction":"OUT"}""").getJSONArray("rows")
        assertEquals(1, rows.length())
        assertEquals(
            """{"date":"2026-11-15","kind":"SENT","direction":"OUT","amount_rwf":1200,"fee_rwf":100,"counterparty":"$alice"}""",
            rows.getJSONObject(0).toString(),
        )
        // min_amount is inclusive: 5000 and 1200 pass, and 800 does not.
        assertEquals(2, run("list_transactions", """{$november,"min_amount":1200}""").getInt("count"))
        assertEquals(1, run("list_transactions", """{$november,"kind":"MERCHANT"}""").getInt("count"))
    }

    @Test
    fun limitsDefaultAndAreClamped() {
        val all = """"start_date":"2026-10-01","end_date":"2026-12-31""""
        // All 60 rows fall in this range. With no limit the count is 20, a limit of 0 is raised to
        // 1, and 500 is cut to 50.
        assertEquals(20, run("list_transactions", "{$all}").getInt("count"))
        assertEquals(1, run("list_transactions", """{$all,"limit":0}""").getInt("count"))
        assertEquals(50, run("list_transactions", """{$all,"limit":500}""").getInt("count"))
        assertEquals(1, run("top_counterparties", """{$all,"limit":0}""").getJSONArray("top").length())
    }

    @Test
    fun topCounterpartiesRankAliasesAndFallBackToOut() {
        // A lowercase direction is not taken as IN. The tool reports OUT and ranks outgoing
        // totals, where the first counterparty's 1200 beats 800.
        val top = run("top_counterparties", """{$november,"direction":"in"}""")
        assertEquals("OUT", top.getString("direction"))
        val first = top.getJSONArray("top").getJSONObject(0)
        assertEquals(names.tokenFor("Alice"), first.getString("counterparty"))
        assertEquals(1200, first.getLong("total_rwf"))
        val incoming = run("top_counterparties", """{$november,"direction":"IN"}""").getJSONArray("top")
        // With IN spelled exactly, the 5000 receipt tops the list.
        assertEquals(5000, incoming.getJSONObject(0).getLong("total_rwf"))
    }

    @Test
    fun badInputGivesErrorResults() {
        assertEquals(
            "end_date must not be before start_date",
            error("get_summary", """{"start_date":"2026-11-30","end_date":"2026-11-01"}"""),
        )
        assertEquals(
            "Invalid date '2026-11-31', expected YYYY-MM-DD",
            error("list_transactions", """{"start_date":"2026-11-31","end_date":"2026-12-01"}"""),
        )
        assertEquals("unknown tool delete_all", error("delete_all", "{}"))
        // Input that is not JSON, or lacks the date fields, gives the generic "tool failed"
        // instead of a detailed message.
        assertEquals("tool failed", error("get_summary", "not json"))
        assertEquals("tool failed", error("get_summary", "{}"))
    }
}
