package com.talviren.commonlib.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Dates as formatted strings; timestamps in seconds. Weeks run from Monday to Sunday.
 */
object DateUtils {

  private const val DAY = "yyyy-MM-dd"

  private fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

  /** The current time in [pattern]. */
  fun format(pattern: String): String = format(Date(), pattern)

  fun formatNow(pattern: String): String = format(pattern)

  fun now(pattern: String): String = format(pattern)

  fun getCurrentDateTime(pattern: String): String = format(pattern)

  /** The time [days] days from now (negative: back) in [pattern]. */
  fun daysFromNow(days: Int, pattern: String): String = format(dayCalendar(days, false).time, pattern)

  /** The day [offsetDays] days from today, "yyyy-MM-dd". */
  fun getDateOfDay(offsetDays: Int): String = format(dayCalendar(offsetDays, true).time, DAY)

  /** The Monday of the week [offsetWeeks] weeks from this one. */
  fun getStartDataOfWeek(offsetWeeks: Int): String = format(mondayCalendar(offsetWeeks).time, DAY)

  /** The Sunday of the week [offsetWeeks] weeks from this one. */
  fun getEndDataOfWeek(offsetWeeks: Int): String =
    format(mondayCalendar(offsetWeeks).apply { add(Calendar.DAY_OF_MONTH, 6) }.time, DAY)

  /** The first day of the month [offsetMonths] months from this one. */
  fun getStartDateOfMonth(offsetMonths: Int): String = format(firstOfMonth(offsetMonths).time, DAY)

  /** The last day of the month [offsetMonths] months from this one. */
  fun getEndDateOfMonth(offsetMonths: Int): String =
    format(firstOfMonth(offsetMonths).apply { add(Calendar.MONTH, 1); add(Calendar.DAY_OF_MONTH, -1) }.time, DAY)

  /** [seconds] since the epoch in [pattern]. */
  fun formatDate(seconds: Int, pattern: String): String = format(Date(seconds * 1000L), pattern)

  /**
   * Whole seconds, with milliseconds dropped.
   */
  fun currentTimestamp(): Long = System.currentTimeMillis() / 1000

  fun getTimestamp(): Long = currentTimestamp()

  /** [date] in [pattern] as seconds since the epoch; 0 if it does not parse. */
  fun toTimestamp(date: String?, pattern: String): Long = try {
    // A null or unparsable date throws here and yields 0; milliseconds are divided down to
    // seconds.
    SimpleDateFormat(pattern, Locale.getDefault()).parse(date).time / 1000
  } catch (e: Exception) {
    0L
  }

  private fun dayCalendar(offsetDays: Int, startOfDay: Boolean): Calendar = Calendar.getInstance().apply {
    // Clearing to midnight keeps only the date part once days are added.
    if (startOfDay) {
      set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }
    // Calendar.add carries into months and years: 31 December plus 1 is 1 January.
    add(Calendar.DAY_OF_MONTH, offsetDays)
  }

  /**
   * For Wednesday (4), (4 + 5) % 7 = 2 days back; for Sunday (1) it is 6 days, so Sunday ends the
   * week.
   */
  private fun mondayCalendar(offsetWeeks: Int): Calendar = dayCalendar(0, true).apply {
    // DAY_OF_WEEK is 1 for Sunday, 2 for Monday, so this is the number of days since Monday.
    add(Calendar.DAY_OF_MONTH, -((get(Calendar.DAY_OF_WEEK) + 5) % 7) + 7 * offsetWeeks)
  }

  /**
   * The day is set to 1 before the month moves, so from 31 March, offset 1 gives 1 April.
   */
  private fun firstOfMonth(offsetMonths: Int): Calendar = dayCalendar(0, true).apply {
    set(Calendar.DAY_OF_MONTH, 1)
    add(Calendar.MONTH, offsetMonths)
  }
}
