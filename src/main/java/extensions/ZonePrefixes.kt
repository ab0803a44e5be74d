package extensions

import android.content.Context
import no.calvadex.mobile.R

/**
 * The prefix put before a zone's name in the location search and in zone labels: the word for
 * zone ([R.string.zone_prefix]) when [showPrefix], then a bullet when [showBullet]. A prefix joined
 * to the name in one text ([isSuggestion]: result rows and location labels) ends in a space; the
 * zone search field shows it in a view of its own, without one. The turn-on-location row names no
 * zone yet, so it gets no prefix ([isTurnOnLocation]).
 */
fun Context.buildZonePrefix(
    showPrefix: Boolean,
    showBullet: Boolean,
    isTurnOnLocation: Boolean,
    isSuggestion: Boolean,
): String {
    if (!showPrefix || isTurnOnLocation) {
        return ""
    }
    val prefix = StringBuilder(getString(R.string.zone_prefix))
    if (showBullet) {
        prefix.append(" \u2022")
    }
    if (isSuggestion) {
        prefix.append(' ')
    }
    return prefix.toString()
}
