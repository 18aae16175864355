/*
 * Turns inclusive YYYY-MM-DD day pairs into a half-open millisecond window bounded by local
 * midnights, and formats timestamps back to days, all in the default time zone.
 */
package com.example.momomessagesanalyzer.momo

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

data class DateRange(val fromMs: Long, val toMs: Long) {
    companion object {
        /**
         * Strict parsing rejects impossible days like month 13 instead of rolling them over.
         */
        private fun format(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }

        fun today(): String = format().format(Date())

        fun formatDay(ms: Long): String = format().format(Date(ms))

        /** Inclusive day range -> [from 00:00 of start, next day 00:00 of end). */
        fun parse(startDate: String, endDate: String): DateRange {
            val start = parseDay(startDate)
            val end = parseDay(endDate)
            require(end >= start) { "end_date must not be before start_date" }
            // Adding a calendar day keeps the end at midnight across DST changes; equal dates span
            // one day.
            val endCal = Calendar.getInstance().apply { timeInMillis = end; add(Calendar.DAY_OF_MONTH, 1) }
            return DateRange(start, endCal.timeInMillis)
        }

        private fun parseDay(s: String): Long = try {
            format().parse(s)!!.time
        } catch (e: Exception) {
            throw IllegalArgumentException("Invalid date '$s', expected YYYY-MM-DD")
        }
    }
}
