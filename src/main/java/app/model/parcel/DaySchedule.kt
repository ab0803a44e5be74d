package app.model.parcel

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONObject
import java.time.DayOfWeek
import java.time.LocalTime

/**
 * When something may be used or bought, per weekday: [schedule] maps the ISO day number (1 for
 * Monday to 7 for Sunday) to the time ranges allowed on it. A day that is listed without ranges
 * is allowed all day; a day not listed is not allowed at all.
 */
class DaySchedule(val schedule: Map<Int, List<TimeRange>>) : Parcelable {

    fun isEmpty(): Boolean = schedule.isEmpty()

    /**
     * The schedule as lines, one per allowed time range in weekday order: the day's name and the
     * range ("Monday 07:30-09:00"), or the day alone where it is allowed all day.
     */
    val periods: List<String>
        get() = schedule.keys.sorted().flatMap { day ->
            val name = if (day in 1..7) {
                DayOfWeek.of(day).getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.getDefault())
            } else {
                ""
            }
            val ranges = schedule[day].orEmpty()
            if (ranges.isEmpty()) {
                listOf(name)
            } else {
                ranges.map { "%s %02d:%02d-%02d:%02d".format(name, it.fromHour, it.fromMin, it.toHour, it.toMin).trim() }
            }
        }

    fun isActiveOn(day: DayOfWeek): Boolean = schedule.containsKey(day.value)

    /** Whether today is allowed and the time now falls in one of its ranges (ends included). */
    fun isActiveNow(): Boolean {
        val now = now()
        val ranges = schedule[now.dayOfWeek.value] ?: return false
        if (ranges.isEmpty()) return true
        val time = now.toLocalTime().withSecond(0).withNano(0)
        return ranges.any {
            !time.isBefore(LocalTime.of(it.fromHour, it.fromMin)) && !time.isAfter(LocalTime.of(it.toHour, it.toMin))
        }
    }

    /** The schedule in the form the server sends it: [{"day":1,"period":[{"from":"07:30","to":"09:00"}]}]. */
    fun toJsonString(): String {
        val days = JSONArray()
        for ((day, ranges) in schedule) {
            val periods = JSONArray()
            for (range in ranges) {
                periods.put(
                    JSONObject()
                        .put("from", "%02d:%02d".format(range.fromHour, range.fromMin))
                        .put("to", "%02d:%02d".format(range.toHour, range.toMin))
                )
            }
            days.put(JSONObject().put("day", day).put("period", periods))
        }
        return days.toString()
    }

    override fun describeContents(): Int = 0

    /** The layout CREATOR reads back: the day count, then each day number and its ranges. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(schedule.size)
        for ((day, ranges) in schedule) {
            out.writeInt(day)
            out.writeInt(ranges.size)
            for (range in ranges) {
                range.writeToParcel(out, flags)
            }
        }
    }

    override fun equals(other: Any?): Boolean = other is DaySchedule && schedule == other.schedule

    override fun hashCode(): Int = schedule.hashCode()

    override fun toString(): String = "DaySchedule(schedule=$schedule)"

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = ParcelCreator(5) as Parcelable.Creator<DaySchedule>
    }
}
