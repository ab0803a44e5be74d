package app.context

import android.content.Context
import app.ui2.DateUtils

/**
 * [DateUtils.buildDatePattern] under the names the date-time formatters of this package give its
 * flags: the year is written with the day name ([withYear]), then the date and the time.
 */
fun buildDatePattern(context: Context, withYear: Boolean, withDate: Boolean, withTime: Boolean): String =
    DateUtils.buildDatePattern(context, withYear, withDate, withTime)
