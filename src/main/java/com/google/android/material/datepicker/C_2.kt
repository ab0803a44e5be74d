package com.google.android.material.datepicker

import java.util.Calendar

/** The date picker's UTC dates under their compiled name: [d] is today's calendar in UTC. */
object C_2 {
    @JvmStatic
    fun d(): Calendar = UtcDates.getTodayCalendar()
}
