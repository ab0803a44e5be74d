package app.data2

import androidx.annotation.ColorRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.colorResource

/**
 * Compiled-form entry to `colorResource(id)` ([color]): the color resource as a packed Compose
 * color, read with the caller's composer.
 */
object ImportLock {
    /** [time] as a clock time in the device's 12- or 24-hour style ([timeformat.formatTime]). */
    @JvmStatic
    fun formatTime(context: android.content.Context, time: java.time.ZonedDateTime): String =
        timeformat.formatTime(context, time)

    /** [values] as a log shows them: comma-separated in brackets. */
    @JvmStatic
    fun format(values: List<*>): String = values.joinToString(", ", "[", "]")

    @JvmStatic
    fun color(composer: Composer, @ColorRes id: Int): Long {
        val read: @Composable () -> Long = { colorResource(id).value.toLong() }
        @Suppress("UNCHECKED_CAST")
        return (read as (Composer, Int) -> Long).invoke(composer, 0)
    }
}
