package com.example.momomessagesanalyzer.momo

/** Result of running a tool: the content, and whether it was an error. */
data class ToolOutcome(val content: String, val isError: Boolean)
