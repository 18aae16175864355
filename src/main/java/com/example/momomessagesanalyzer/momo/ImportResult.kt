package com.example.momomessagesanalyzer.momo

/** Result of a sync pass: what was scanned vs. what was actually new. */
data class ImportResult(val scanned: Int, val added: Int, val unrecognised: Int, val total: Int)
