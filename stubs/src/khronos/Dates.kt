// Stand-in for Khronos (khronos, not served here): Dates.today and Date.with(...), which returns a
// copy of a date with only the given fields changed (month is 1-based).
package khronos

import java.util.Calendar
import java.util.Date

object Dates {
    val today: Date
        get() = Date()
}

fun Date.with(
    year: Int = -1,
    month: Int = -1,
    day: Int = -1,
    hour: Int = -1,
    minute: Int = -1,
    second: Int = -1,
    millisecond: Int = -1
): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    if (year > -1) calendar.set(Calendar.YEAR, year)
    if (month > -1) calendar.set(Calendar.MONTH, month - 1)
    if (day > -1) calendar.set(Calendar.DAY_OF_MONTH, day)
    if (hour > -1) calendar.set(Calendar.HOUR_OF_DAY, hour)
    if (minute > -1) calendar.set(Calendar.MINUTE, minute)
    if (second > -1) calendar.set(Calendar.SECOND, second)
    if (millisecond > -1) calendar.set(Calendar.MILLISECOND, millisecond)
    return calendar.time
}
