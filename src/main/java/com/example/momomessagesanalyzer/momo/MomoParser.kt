/*
 * Turns one SMS body into a ParsedTx by trying five template regexes in a fixed order and
 * returning the first hit, then falling back to keyword checks on any amount. The balance is read
 * once up front and attached to whatever is returned. Blank text, or text that matches no template
 * and no keyword, yields null.
 */
package com.example.momomessagesanalyzer.momo

/**
 * Rule-based parser for MoMo SMS templates. All currency values are whole RWF.
 * Returns null for informational/unknown messages so they are simply ignored.
 */
object MomoParser {
    private val DOT_ALL = RegexOption.DOT_MATCHES_ALL
    private val NOCASE = RegexOption.IGNORE_CASE

    /**
     * Group 3 accepts asterisks, so a partly masked sender number is kept as written.
     */
    private val received = Regex(
        """You have received\s+([\d,]+)\s*RWF from\s+(.+?)\s*\(([\d*]+)\)""",
        DOT_ALL
    )
    /**
     * Matches only when a Fee figure follows the recipient, so a send message without one falls
     * through to the later templates.
     */
    private val sent = Regex(
        """\*165\*S\*([\d,]+)\s*RWF transferred to\s+(.+?)\s*\((\d+)\).*?Fee:\s*([\d,]+)\s*RWF""",
        DOT_ALL
    )
    private val merchant = Regex(
        """Your payment of\s+([\d,]+)\s*RWF to\s+(.+?)\s+(\d+)\s+was completed""",
        DOT_ALL
    )
    private val biller = Regex(
        """\*164\*S\*.*?A transaction of\s+([\d,]+)\s*RWF by\s+(.+?)\s+was completed""",
        DOT_ALL
    )
    private val tokenPayment = Regex(
        """Your payment of\s+([\d,]+)\s*RWF to\s+(.+?)\s+with token and ET Id:.*?SUCCESSFUL""",
        DOT_ALL
    )
    private val airtime = Regex("""airtime|Top.?up""", NOCASE)
    private val withdraw = Regex("""withdraw""", NOCASE)
    private val balanceRx = Regex("""Balance:\s*([\d,]+)\s*RWF""", NOCASE)
    /**
     * Takes the first "N RWF" in the text, which may be a fee or balance if that appears before
     * the amount.
     */
    private val anyAmount = Regex("""([\d,]+)\s*RWF""")

    fun parse(text: String): ParsedTx? {
        if (text.isBlank()) return null
        // Uses the first "Balance:" figure and stays null when the text has none.
        val balance = balanceRx.find(text)?.groupValues?.get(1)?.let { toLong(it) }

        received.find(text)?.let {
            return ParsedTx(
                Kind.RECEIVED, Direction.IN, toLong(it.groupValues[1]), 0,
                it.groupValues[2].trim(), it.groupValues[3], balance
            )
        }
        sent.find(text)?.let {
            return ParsedTx(
                Kind.SENT, Direction.OUT, toLong(it.groupValues[1]),
                toLong(it.groupValues[4]), it.groupValues[2].trim(),
                it.groupValues[3], balance
            )
        }
        merchant.find(text)?.let {
            return ParsedTx(
                Kind.MERCHANT, Direction.OUT, toLong(it.groupValues[1]), 0,
                it.groupValues[2].trim(), it.groupValues[3], balance
            )
        }
        biller.find(text)?.let {
            return ParsedTx(
                Kind.BILL, Direction.OUT, toLong(it.groupValues[1]), 0,
                it.groupValues[2].trim(), null, balance
            )
        }
        // Runs after merchant, so a text that both patterns fit is recorded with the merchant's
        // number.
        tokenPayment.find(text)?.let {
            return ParsedTx(
                Kind.MERCHANT, Direction.OUT, toLong(it.groupValues[1]), 0,
                it.groupValues[2].trim(), null, balance
            )
        }

        // Fallback for other M-Money templates that still carry an amount.
        val amt = anyAmount.find(text)?.groupValues?.get(1)?.let { toLong(it) } ?: return null
        // BANK is tested first, so a text mentioning both a bank and airtime becomes BANK. The
        // test is a case-insensitive substring check, so any word containing "bank" counts.
        return when {
            text.contains("BANK", ignoreCase = true) ->
                ParsedTx(Kind.BANK, Direction.OUT, amt, 0, "Bank transfer", null, balance)
            airtime.containsMatchIn(text) ->
                ParsedTx(Kind.AIRTIME, Direction.OUT, amt, 0, "Airtime", null, balance)
            withdraw.containsMatchIn(text) ->
                ParsedTx(Kind.WITHDRAW, Direction.OUT, amt, 0, "Withdrawal", null, balance)
            else -> null
        }
    }

    /** Parses an amount like "1,000", returning 0 when it is not a number. */
    private fun toLong(s: String): Long = s.replace(",", "").trim().toLongOrNull() ?: 0L
}
