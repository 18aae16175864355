package com.example.momomessagesanalyzer.momo

/**
 * Deterministic pseudonymization: each counterparty maps to a stable token
 * "Contact_<id>", and tokens can be substituted back to names locally.
 */
object Pseudonyms {
    /**
     * Shorter names are never masked; matching has no word boundaries, so they would hit inside
     * unrelated words.
     */
    private const val MIN_NAME_LENGTH = 3
    private val TOKEN = Regex("""Contact_(\d+)""")

    fun tokenFor(id: Long): String = "Contact_$id"

    /** Replace each counterparty name with its stable token (longest names first). */
    fun mask(text: String, nameToToken: Map<String, String>): String {
        var out = text
        // Longest first, so "Kigali Shop" becomes one token before "Kigali" can split it; matching
        // ignores case.
        nameToToken.entries
            .filter { it.key.length >= MIN_NAME_LENGTH }
            .sortedByDescending { it.key.length }
            .forEach { (name, token) ->
                out = Regex(Regex.escape(name), RegexOption.IGNORE_CASE).replace(out, token)
            }
        return out
    }

    /** Substitute Contact_<id> tokens back to names. */
    fun unmask(text: String, nameFor: (Long) -> String?): String =
        TOKEN.replace(text) { m -> m.groupValues[1].toLongOrNull()?.let { nameFor(it) } ?: m.value }

    /** Contact id referenced by a "Contact_<id>" token, or null. */
    fun idOf(value: String): Long? =
        TOKEN.matchEntire(value.trim())?.groupValues?.get(1)?.toLongOrNull()
}
