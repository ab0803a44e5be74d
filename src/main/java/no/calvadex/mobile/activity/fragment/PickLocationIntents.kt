package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.location.model.AbstractPickedLocation
import app.location.model.AutoDetectedLocation
import no.calvadex.mobile.activity.PickLocationActivity

object PickLocationIntents {

    /**
     * Builds the intent for PickLocationActivity; the extra keys must match what that activity
     * reads back.
     */
    fun createPickLocationIntent(
        context: Context,
        mode: PickLocationMode,
        serviceId: List<Int>,
        subMode: List<Int>,
        disableZoneInfoFeature: Boolean,
        hideZoneInfoCancelButton: Boolean,
        filterRequest: FilterRequest,
        timeOfFix: Long?,
        requestCode: Int
    ): Intent {
        val intent = Intent(context, PickLocationActivity::class.java)
        intent.putExtra("m", mode)
        // Stored as the array lists that PickLocationFragment.onCreate reads back (integers and
        // strings).
        intent.putIntegerArrayListExtra("poi", ArrayList(serviceId))
        intent.putStringArrayListExtra("ts", ArrayList(subMode.map { it.toString() }))
        intent.putExtra("dzifj", disableZoneInfoFeature)
        intent.putExtra("idztirc", hideZoneInfoCancelButton)
        intent.putExtra("no.calvadex.mobile.activity.fragment.d1", filterRequest)
        // A null timeOfFix is still put, so the key is present with no value.
        intent.putExtra("tof", timeOfFix)
        intent.putExtra("plrc", requestCode)
        return intent
    }

    /**
     * Result bundle for the picker; the request code under "plrc" lets the caller match the result
     * to its request.
     */
    fun createPickedLocationBundle(
        pickedLocation: AbstractPickedLocation,
        autoDetected: AutoDetectedLocation?,
        requestCode: Int
    ): Bundle {
        val data = Bundle()
        data.putParcelable("a9.a", pickedLocation)
        // The auto-detected location is optional and its key is left out entirely when null.
        if (autoDetected != null) {
            data.putParcelable("adl", autoDetected)
        }
        data.putInt("plrc", requestCode)
        return data
    }
}
