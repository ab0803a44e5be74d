/*
 * Exposes ChangeZonesBinding's bind function as a reusable view binder reference.
 */
package no.calvadex.mobile.activity.fragment

import no.calvadex.mobile.databinding.ChangeZonesBinding

object ChangeZonesBinder {
    val BINDER = ChangeZonesBinding::bind
}
