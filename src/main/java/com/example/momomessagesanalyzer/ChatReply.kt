package com.example.momomessagesanalyzer

/** Turn outcome: final text answer or request to execute tools. */
sealed interface ChatReply {
    data class Text(val text: String) : ChatReply

    /**
     * turnId must be sent back with the matching tool results.
     */
    data class ToolCalls(val turnId: String, val calls: List<Call>) : ChatReply
}
