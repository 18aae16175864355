/*
 * Carries inbound, outbound and fee totals in RWF, plus a count.
 */
package com.example.momomessagesanalyzer.momo

data class Summary(
    val inRwf: Long,
    val outRwf: Long,
    val feesRwf: Long,
    val count: Int
)
