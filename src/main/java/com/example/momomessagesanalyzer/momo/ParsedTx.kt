/*
 * Holds one parsed MoMo message: its kind, direction, whole-RWF amounts and counterparty details.
 */
package com.example.momomessagesanalyzer.momo

data class ParsedTx(
    val kind: Kind,
    val direction: Direction,
    val amount: Long,       // RWF
    val fee: Long,          // RWF (0 if none)
    val counterparty: String?,
    val counterpartyNumber: String?,
    val balance: Long?      // RWF
)
