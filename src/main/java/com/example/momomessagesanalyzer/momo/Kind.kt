/*
 * Transaction categories a stored record may be classed under.
 */
package com.example.momomessagesanalyzer.momo

enum class Kind { RECEIVED, SENT, MERCHANT, BILL, AIRTIME, WITHDRAW, BANK }
