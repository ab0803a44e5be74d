package app.context

import android.content.Context
import no.calvadex.mobile.reise.model.entur.TripPattern

/**
 * The helpers of this package (JourneyDescriptions.kt) under the name their callers use: trip
 * descriptions, time stamps, the biometric-login flag and the last route tab.
 */
object JourneyDescriptions {

    /** [PhoneNumberField] under the name the compiled error-content lambda calls it by. */
    @androidx.compose.runtime.Composable
    fun PhoneNumberInput(
        placeholder: String,
        phoneNumber: String,
        country: countries.Country?,
        exception: no.calvadex.mobile.exception.AppException?,
        modifier: androidx.compose.ui.Modifier,
        onValueChange: (String) -> Unit,
        focusRequester: androidx.compose.ui.focus.FocusRequester,
        onFocusChanged: (androidx.compose.ui.focus.FocusState) -> Unit,
    ) = PhoneNumberField(placeholder, phoneNumber, country, exception, modifier, onValueChange, focusRequester, onFocusChanged)

    /** The spoken description of a trip from [fromName] to [toName]. */
    @JvmStatic
    fun buildDescription(context: Context, tripPattern: TripPattern, fromName: String?, toName: String?): String =
        describeTripPattern(context, tripPattern, fromName, toName)

    @JvmStatic
    fun format(timeMillis: Long, context: Context, dayPart: Boolean, datePart: Boolean): String =
        formatTimestamp(timeMillis, context, dayPart, datePart)

    /**
     * [formatTimestamp] as a compiled caller calls it: a set bit of [default] (bit 1 day, bit 2
     * date, bit 3 time of day) means that part takes its default, false.
     */
    @JvmStatic
    fun formatTime(timeMillis: Long, context: Context, dayPart: Boolean, datePart: Boolean, timePart: Boolean, default: Int): String =
        formatTimestamp(
            timeMillis,
            context,
            dayPart && (default and 2) == 0,
            datePart && (default and 4) == 0,
            timePart && (default and 8) == 0,
        )

    /** The same as [formatTime]. */
    @JvmStatic
    fun formatTimestampDefaults(timeMillis: Long, context: Context, dayPart: Boolean, datePart: Boolean, timePart: Boolean, default: Int): String =
        formatTime(timeMillis, context, dayPart, datePart, timePart, default)

    /** Whether the biometric login is turned on. */
    @JvmStatic
    fun isEnabled(context: Context): Boolean = loadBoolPreference(context)

    @JvmStatic
    fun setEnabled(context: Context, enabled: Boolean) = saveBoolPreference(context, enabled)

    /** The route card's last used tab: 0 is from-to, any other the zones tab. */
    @JvmStatic
    fun readRouteSetting(context: Context?): Int = getLastUsedTabIndex(context)
}
