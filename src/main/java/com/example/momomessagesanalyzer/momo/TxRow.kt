/*
 * One listed transaction row, with kind and direction as stored text.
 */
package com.example.momomessagesanalyzer.momo

data class TxRow(
    val ts: Long,
    val kind: String,
    val direction: String,
    val amount: Long,
    val fee: Long,
    val counterparty: String?,
)
