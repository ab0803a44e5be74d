package app.model.parcel

import org.json.JSONArray

/**
 * Reads a [DaySchedule] back from the text [DaySchedule.toJsonString] writes (the server's
 * form): each day with its "HH:mm" periods; an entry without a day is kept under -1.
 */
object PeriodParser {
    @JvmStatic
    fun fromJsonString(json: String): DaySchedule {
        val schedule = HashMap<Int, List<TimeRange>>()
        val days = JSONArray(json)
        for (i in 0 until days.length()) {
            val entry = days.getJSONObject(i)
            val periods = entry.optJSONArray("period") ?: JSONArray()
            val ranges = ArrayList<TimeRange>(periods.length())
            for (j in 0 until periods.length()) {
                val period = periods.getJSONObject(j)
                val from = period.getString("from").split(":")
                val to = period.getString("to").split(":")
                ranges.add(TimeRange(from[0].toInt(), from[1].toInt(), to[0].toInt(), to[1].toInt()))
            }
            schedule[entry.optInt("day", -1)] = ranges
        }
        return DaySchedule(schedule)
    }
}
