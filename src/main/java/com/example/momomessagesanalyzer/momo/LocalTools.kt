/*
 * Answers the agent's three named tools by turning JSON arguments into a date window and filters,
 * querying the transaction store, and shaping the results into compact JSON. run is the only entry
 * point: it dispatches by name and turns exceptions into an error outcome instead of throwing.
 * Counterparty names leave only as tokens from names.tokenFor, and incoming counterparty filters
 * go through names.resolveFilter before the query.
 */
package com.example.momomessagesanalyzer.momo

import org.json.JSONArray
import org.json.JSONObject

/**
 * Executes the agent's tool calls against the local [TransactionStore] and
 * returns a deliberately small summary. Counterparties are swapped in code for
 * short aliases (via [Pseudonymizer]) before anything is returned.
 */
class LocalTools(private val store: TransactionStore, private val names: Pseudonymizer) {

    fun run(name: String, inputJson: String): ToolOutcome {
        return try {
            val args = JSONObject(inputJson)
            val result = when (name) {
                "get_summary" -> summary(args)
                "list_transactions" -> list(args)
                "top_counterparties" -> top(args)
                else -> return ToolOutcome("""{"error":"unknown tool $name"}""", isError = true)
            }
            ToolOutcome(result.toString(), isError = false)
        } catch (e: IllegalArgumentException) {
            ToolOutcome(JSONObject().put("error", e.message).toString(), isError = true)
        } catch (e: Exception) {
            ToolOutcome("""{"error":"tool failed"}""", isError = true)
        }
    }

    /**
     * A missing start_date or end_date throws from getString, which gives the generic failure.
     */
    private fun range(args: JSONObject) = DateRange.parse(args.getString("start_date"), args.getString("end_date"))

    private fun summary(args: JSONObject): JSONObject {
        val r = range(args)
        val s = store.summary(r.fromMs, r.toMs)
        val byKind = JSONObject()
        for ((k, v) in store.outByKind(r.fromMs, r.toMs)) byKind.put(k, v)
        // The dates are echoed exactly as given, not reformatted.
        return JSONObject()
            .put("start_date", args.getString("start_date"))
            .put("end_date", args.getString("end_date"))
            .put("in_rwf", s.inRwf)
            .put("out_rwf", s.outRwf)
            .put("fees_rwf", s.feesRwf)
            .put("transaction_count", s.count)
            .put("out_by_kind", byKind)
    }

    private fun list(args: JSONObject): JSONObject {
        val r = range(args)
        // Clamped, so 100 becomes 50 and 0 becomes 1; the default is 20.
        val limit = args.optInt("limit", 20).coerceIn(1, 50)
        // Accept alias tokens and resolve them back to real names for the lookup.
        val counterparty = args.optString("counterparty").takeIf { it.isNotBlank() }?.let { names.resolveFilter(it) }
        // optString yields an empty string for absent keys, so blank or missing filters become
        // null.
        val kind = args.optString("kind").takeIf { it.isNotBlank() }
        val direction = args.optString("direction").takeIf { it.isNotBlank() }
        val minAmount = if (args.has("min_amount")) args.getLong("min_amount") else null
        val rows = store.listTransactions(r.fromMs, r.toMs, counterparty, kind, direction, minAmount, limit)
        val arr = JSONArray()
        for (t in rows) {
            arr.put(
                JSONObject()
                    .put("date", DateRange.formatDay(t.ts))
                    .put("kind", t.kind)
                    .put("direction", t.direction)
                    .put("amount_rwf", t.amount)
                    .put("fee_rwf", t.fee)
                    .put("counterparty", t.counterparty?.let { names.tokenFor(it) } ?: "unknown")
            )
        }
        // count is the number of rows returned, reported next to the clamped limit.
        return JSONObject().put("rows", arr).put("count", rows.size).put("limit", limit)
    }

    private fun top(args: JSONObject): JSONObject {
        val r = range(args)
        // Clamped to 1..20, with a default of 5.
        val limit = args.optInt("limit", 5).coerceIn(1, 20)
        // Only an exact IN or OUT is kept; any other value, for example lowercase in, becomes OUT,
        // and the direction actually used is echoed back.
        val direction = args.optString("direction", Direction.OUT.name)
            .takeIf { it == Direction.IN.name || it == Direction.OUT.name } ?: Direction.OUT.name
        val arr = JSONArray()
        for (cp in store.topCounterparties(r.fromMs, r.toMs, direction, limit)) {
            arr.put(
                JSONObject()
                    .put("counterparty", names.tokenFor(cp.counterparty))
                    .put("total_rwf", cp.total)
                    .put("transactions", cp.count)
            )
        }
        return JSONObject().put("direction", direction).put("top", arr)
    }
}
