/*
 * Checks the Pseudonyms helpers that mask and unmask Contact_<n> tokens. It also checks the
 * Pseudonymizer, which applies them to names stored in a TransactionStore.
 */
package com.example.momomessagesanalyzer.momo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PseudonymsTest {
    @Test
    fun maskTakesTheLongestNameFirstIgnoresCaseAndLeavesShortNames() {
        val tokens = mapOf("Kigali" to "Contact_1", "Kigali Shop" to "Contact_2", "Al" to "Contact_3")
        // The two-word name is replaced whole before its one-word prefix is considered. Matching
        // ignores case, and the two-letter name stays as written.
        assertEquals(
            "Paid Contact_2, then Contact_1 and Al",
            Pseudonyms.mask("Paid KIGALI shop, then kigali and Al", tokens),
        )
    }

    @Test
    fun unmaskLeavesUnknownIdsAsTokensAndIdOfTakesOnlyAWholeToken() {
        // Only ids the lookup resolves are replaced. idOf accepts surrounding spaces but no other
        // text beside the token.
        assertEquals("Alice and Contact_9", Pseudonyms.unmask("Contact_1 and Contact_9") { if (it == 1L) "Alice" else null })
        assertEquals(5L, Pseudonyms.idOf(" Contact_5 "))
        assertNull(Pseudonyms.idOf("Contact_5 x"))
    }

    @Test
    fun thePseudonymizerMasksStoredNamesAndResolvesOnlyKnownAliases() {
        val store = TransactionStore(RuntimeEnvironment.getApplication())
        store.insertAll(listOf(RawSms(1, 0, "") to ParsedTx(Kind.SENT, Direction.OUT, 5, 0, "Jean Bosco", null, null)))
        val names = Pseudonymizer(store)
        val token = names.tokenFor("Jean Bosco")
        assertEquals("Sent to $token?", names.mask("Sent to jean bosco?"))
        assertEquals("Sent to Jean Bosco?", names.unmask("Sent to $token?"))
        assertEquals("Jean Bosco", names.resolveFilter(" $token "))
        // resolveFilter maps a known alias back to the stored name. Anything else, whether an
        // unknown alias or a plain name, passes through unchanged.
        assertEquals("Contact_999", names.resolveFilter("Contact_999"))
        assertEquals("Jean", names.resolveFilter("Jean"))
    }
}
