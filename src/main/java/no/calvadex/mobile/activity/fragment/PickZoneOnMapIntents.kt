/*
 * Builds the intent that launches PickZoneOnMapActivity, packing the ticket model, zone, title,
 * filter, time offset, detected location and request code as extras. The activity must read them
 * back under these exact keys.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.content.Intent
import app.location.model.AutoDetectedLocation
import no.calvadex.mobile.activity.PickZoneOnMapActivity
import app.ticket2.TicketModel
import app.ticket2.Zone

object PickZoneOnMapIntents {
    fun createIntent(
        context: Context?,
        action: TicketModel,
        title: String?,
        zone: Zone?,
        detectedLocation: AutoDetectedLocation?,
        filterRequest: FilterRequest?,
        timeOffset: Long,
        pickLocationRequestCode: Int
    ): Intent {
        val intent = Intent(context, PickZoneOnMapActivity::class.java)
        intent.putExtra(TicketModel.NAME, action)
        intent.putExtra("z", zone)
        // The cast selects the CharSequence overload of putExtra; the stored value is still the
        // given String or null.
        intent.putExtra("t", title as CharSequence?)
        intent.putExtra("no.calvadex.mobile.activity.fragment.d1", filterRequest)
        intent.putExtra("tof", timeOffset)
        intent.putExtra("adl", detectedLocation)
        // The request code travels as an extra, so the opened activity can see which code it was
        // started with.
        intent.putExtra("plrc", pickLocationRequestCode)
        return intent
    }
}
