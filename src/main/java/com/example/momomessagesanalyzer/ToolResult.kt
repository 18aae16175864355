package com.example.momomessagesanalyzer

/** A locally-executed tool call, ready to return to the agent. */
data class ToolResult(
    val toolUseId: String,
    val content: String,
    val isError: Boolean,
)
