/*
 * Pairs a counterparty with its summed amount and transaction count.
 */
package com.example.momomessagesanalyzer.momo

data class CounterpartyTotal(val counterparty: String, val total: Long, val count: Int)
