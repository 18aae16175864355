/*
 * Checks MomoParser.parse, which turns one SMS body into a ParsedTx or returns null for text that
 * is not a recognized transaction. The ParsedTx fields are kind, direction, amount, fee,
 * counterparty, account or reference, and balance. Amounts written with thousands separators
 * become plain numbers. A missing fee becomes 0, while a missing account or balance stays null.
 */
package com.example.momomessagesanalyzer.momo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MomoParserTest {
    @Test
    fun eachTemplateGivesItsKindAmountFeeCounterpartyAndBalance() {
        assertEquals(
            ParsedTx(Kind.RECEIVED, Direction.IN, 1_250_000, 0, "Alice Uwase", "*********013", 1_300_000),
            MomoParser.parse("You have received 1,250,000 RWF from Alice Uwase (*********013) at 10:00. Balance: 1,300,000 RWF."),
        )
        // The outgoing-transfer template reads the sent amount, the fee and the balance, and takes
        // the number in parentheses as the account.
        assertEquals(
            ParsedTx(Kind.SENT, Direction.OUT, 10_000, 100, "Jean Bosco", "250788123456", 114_900),
            MomoParser.parse("*165*S*10,000 RWF transferred to Jean Bosco (250788123456) at 12:40. Fee: 100 RWF. Balance: 114,900 RWF."),
        )
        // In a payment, the trailing number is split from the name and kept as the reference.
        assertEquals(
            ParsedTx(Kind.MERCHANT, Direction.OUT, 3_500, 0, "Kigali Cafe", "123456", null),
            MomoParser.parse("Your payment of 3,500 RWF to Kigali Cafe 123456 was completed at 07:55."),
        )
        assertEquals(
            ParsedTx(Kind.BILL, Direction.OUT, 8_000, 0, "REG Electricity", null, 103_400),
            MomoParser.parse("*164*S*Y'ello, A transaction of 8,000 RWF by REG Electricity was completed. Balance: 103,400 RWF."),
        )
        // When trailing text follows the name, no reference and no balance are set.
        assertEquals(
            ParsedTx(Kind.MERCHANT, Direction.OUT, 15_000, 0, "WASAC", null, null),
            MomoParser.parse("Your payment of 15,000 RWF to WASAC with token and ET Id: 77812 is SUCCESSFUL."),
        )
    }

    @Test
    fun aTransferWithoutFeeIsNotTakenForSent() {
        // Without a fee the transfer template does not match, and none of the fallback keywords
        // appear, so the result is null.
        assertNull(MomoParser.parse("*165*S*10,000 RWF transferred to Jean Bosco (250788123456) at 12:40."))
    }

    @Test
    fun fallbackKindsAreCheckedBankThenAirtimeThenWithdraw() {
        // The first text names all three keywords and BANK wins. In the next line, top-up counts
        // as airtime and is checked before withdraw.
        assertEquals(Kind.BANK, MomoParser.parse("Airtime and withdraw via BANK: 5,000 RWF")!!.kind)
        assertEquals(Kind.AIRTIME, MomoParser.parse("Top-up to withdraw: 1,000 RWF")!!.kind)
        // A withdrawal gets the fixed counterparty Withdrawal, a fee of 0, and the balance when
        // one is present.
        assertEquals(
            ParsedTx(Kind.WITHDRAW, Direction.OUT, 30_000, 0, "Withdrawal", null, 7_400),
            MomoParser.parse("You have withdrawn 30,000 RWF at agent Eric. Balance: 7,400 RWF"),
        )
    }

    @Test
    fun blankUnknownAndAmountlessTextIsSkipped() {
        assertNull(MomoParser.parse("  "))
        // An amount alone is not enough; text without a known template or keyword is skipped.
        assertNull(MomoParser.parse("You have 2,000 RWF in loyalty points."))
        assertNull(MomoParser.parse("Your M-Money PIN was changed."))
    }
}
