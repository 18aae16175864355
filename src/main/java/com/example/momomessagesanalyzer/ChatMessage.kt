package com.example.momomessagesanalyzer

data class ChatMessage(
    val role: Role,
    val text: String,
    /** True only for messages composed locally. */
    val local: Boolean = false,
) {
    /**
     * wire is the role string sent in the history JSON.
     */
    enum class Role(val wire: String) {
        USER("user"),
        ASSISTANT("assistant"),
    }
}
