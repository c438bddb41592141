/*
 * Checks the date strings DateUtils gives for week and month offsets by parsing them back into
 * calendars and counting the days between them. Offset 0 is the current period, -1 the previous
 * one and 1 the next one.
 */
package com.talviren.commonlib.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The date ranges of the members' betting filter (本周, 上周, 本月, 上月).
 */
@RunWith(RobolectricTestRunner::class)
class DateUtilsTest {

    /**
     * Parses a yyyy-MM-dd string into a Calendar set to local midnight of that day.
     */
    private fun day(s: String) = Calendar.getInstance().apply { time = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(s) }

    /**
     * Counts whole days from a to b. The added hour absorbs a daylight-saving change: a 23h gap
     * becomes 24h and a 25h gap becomes 26h, and both divide down to 1.
     */
    private fun daysBetween(a: String, b: String) = ((day(b).timeInMillis - day(a).timeInMillis + 3_600_000) / 86_400_000).toInt()

    @Test
    fun weeksRunFromMondayToSundayAndHoldToday() {
        val today = DateUtils.getDateOfDay(0)
        val monday = DateUtils.getStartDataOfWeek(0)
        assertEquals(Calendar.MONDAY, day(monday).get(Calendar.DAY_OF_WEEK))
        assertTrue(daysBetween(monday, today) in 0..6)
        assertEquals(Calendar.SUNDAY, day(DateUtils.getEndDataOfWeek(-1)).get(Calendar.DAY_OF_WEEK))
        // Last week's Monday must lie exactly 7 days before this week's Monday, and last week's
        // Sunday exactly 1 day before it.
        assertEquals(7, daysBetween(DateUtils.getStartDataOfWeek(-1), monday))
        assertEquals(1, daysBetween(DateUtils.getEndDataOfWeek(-1), monday))
    }

    @Test
    fun lastMonthEndsTheDayBeforeThisMonthStarts() {
        val first = DateUtils.getStartDateOfMonth(0)
        assertTrue(first.endsWith("-01") && DateUtils.getDateOfDay(0).startsWith(first.substring(0, 8)))
        assertEquals(1, daysBetween(DateUtils.getEndDateOfMonth(-1), first))
        assertTrue(DateUtils.getStartDateOfMonth(-1).endsWith("-01"))
        assertEquals(1, daysBetween(DateUtils.getEndDateOfMonth(0), DateUtils.getStartDateOfMonth(1)))
    }
}
