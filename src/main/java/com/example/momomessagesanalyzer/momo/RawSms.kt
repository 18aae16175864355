package com.example.momomessagesanalyzer.momo

/** A raw SMS as read from the device inbox. */
data class RawSms(val id: Long, val dateMs: Long, val body: String)
