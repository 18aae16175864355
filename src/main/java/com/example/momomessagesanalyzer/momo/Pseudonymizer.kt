package com.example.momomessagesanalyzer.momo

/**
 * Resolves stored pseudonym ids to display names and performs bidirectional
 * name to "Contact_<id>" replacement across free text.
 */
class Pseudonymizer(private val store: TransactionStore) {

    /**
     * The same name yields the same token as long as the store keeps its id.
     */
    fun tokenFor(name: String): String = Pseudonyms.tokenFor(store.contactId(name))

    /** Mask counterparty names in text. */
    fun mask(text: String): String =
        Pseudonyms.mask(text, store.distinctCounterparties().associateWith(::tokenFor))

    /** Un-mask tokens back to display names. */
    fun unmask(text: String): String = Pseudonyms.unmask(text) { store.contactName(it) }

    /** Resolve a "Contact_<id>" reference to its current name, else return the value unchanged. */
    fun resolveFilter(value: String): String {
        // Only a value that is exactly one token after trimming resolves; "Contact_5 x" stays as
        // is.
        val id = Pseudonyms.idOf(value)
        // An unknown id leaves the token text unchanged rather than failing.
        return if (id != null) store.contactName(id) ?: value else value
    }
}
