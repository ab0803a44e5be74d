package app.misc

import android.view.View
import android.widget.TextView
import no.calvadex.mobile.reise.model.entur.Quay

/** How a stop row shows its quay's platform or track. */
object QuayUtils {

    /**
     * Writes the quay's public code into [platformText], or, unless [excludeTariffZone], into the
     * yellow tariff-zone puck [platformCircleText] where the quay is shown with one. Returns
     * whether [platformText] has something to show; the puck's visibility is set here.
     */
    @JvmStatic
    fun bindTariffZone(
        quay: Quay,
        excludeTariffZone: Boolean,
        platformText: TextView,
        platformCircleText: TextView,
    ): Boolean {
        val publicCode = quay.publicCode
        if (!excludeTariffZone && quay.shouldBeShownWithYellowPuck()) {
            platformCircleText.text = publicCode
            platformCircleText.visibility = View.VISIBLE
            return false
        }
        platformCircleText.visibility = View.GONE
        if (publicCode.isNullOrBlank()) {
            return false
        }
        platformText.text = publicCode
        return true
    }
}
