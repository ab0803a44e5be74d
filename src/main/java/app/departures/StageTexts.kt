package app.departures

import android.view.View
import android.widget.TextView
import app.misc.QuayUtils
import no.calvadex.mobile.reise.model.entur.Quay
import no.calvadex.mobile.reise.model.entur.Situation

/** The summary of the first situation, in the device's language where it has one. */
fun List<Situation>.situationText(): String? =
    firstOrNull()?.let { it.findTextWithCorrectLanguage(it.summary) }

/**
 * Shows the quay's platform in [platformText] or its puck in [platformCircleText]; a quay without
 * a public code ([hasPublicCode] false) shows neither. Returns whether [platformText] is shown.
 */
fun Quay.updatePlatform(hasPublicCode: Boolean, platformText: TextView, platformCircleText: TextView): Boolean {
    if (!hasPublicCode) {
        platformCircleText.visibility = View.GONE
        return false
    }
    return QuayUtils.bindTariffZone(this, false, platformText, platformCircleText)
}
