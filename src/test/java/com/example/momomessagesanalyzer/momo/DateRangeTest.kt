/*
 * Checks DateRange.parse, which turns inclusive day strings into a half-open span. The span runs
 * from the start day's midnight to the midnight after the end day, in the default time zone.
 * Reversed or malformed input is rejected with an IllegalArgumentException carrying a fixed
 * message.
 */
package com.example.momomessagesanalyzer.momo

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class DateRangeTest {
    /**
     * clear() zeroes every time field, and Calendar months count from zero, hence month - 1.
     */
    private fun midnight(year: Int, month: Int, day: Int) =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day) }.timeInMillis

    @Test
    fun theEndDateIsIncludedAsAWholeDay() {
        assertEquals(DateRange(midnight(2026, 11, 1), midnight(2026, 12, 1)), DateRange.parse("2026-11-01", "2026-11-30"))
        // A one-day range ends at the next day's midnight, here rolling over into the next year.
        assertEquals(DateRange(midnight(2026, 12, 31), midnight(2027, 1, 1)), DateRange.parse("2026-12-31", "2026-12-31"))
    }

    @Test
    fun reversedAndInvalidDatesAreRefusedWithTheirMessage() {
        assertEquals(
            "end_date must not be before start_date",
            assertThrows(IllegalArgumentException::class.java) { DateRange.parse("2026-11-02", "2026-11-01") }.message,
        )
        // An impossible month, a day past the month's end and non-date text all fail, so parsing
        // never rolls invalid fields over into later dates.
        for (bad in listOf("2026-13-01", "2026-02-30", "yesterday")) {
            assertEquals(
                "Invalid date '$bad', expected YYYY-MM-DD",
                assertThrows(IllegalArgumentException::class.java) { DateRange.parse(bad, "2026-12-01") }.message,
            )
        }
    }
}
