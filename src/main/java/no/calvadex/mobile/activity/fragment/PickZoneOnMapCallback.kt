/*
 * One callback class carries three fragment events: kind 0 delivers a picked tile name, kind 1
 * delivers download progress, and every other kind delivers a detected location.
 */
package no.calvadex.mobile.activity.fragment

import android.app.Activity
import kotlin.jvm.internal.Lambda
import app.location.model.AutoDetectedLocation
import app.model.parcel.DownloadProgress as Progress

// kind selects which map event this callback forwards to the fragment
class PickZoneOnMapCallback(
    val fragment: PickZoneOnMapFragment,
    val kind: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // A null argument passes this nullable cast but then fails the non-null assertion
                // with a NullPointerException.
                val zonePicked = p1 as String?
                fragment.onTilePicked(zonePicked!!)
            }
            1 -> {
                val progress = p1 as Progress
                val activity: Activity? = fragment.activity
                // Progress is posted to the UI thread; if the fragment has no activity, the update
                // is dropped.
                activity?.runOnUiThread { fragment.loading(progress) }
            }
            else -> {
                // Unlike the tile case, a null location is passed on to the fragment unchanged.
                val detectedLocation: AutoDetectedLocation? = p1 as AutoDetectedLocation?
                fragment.onDetectedLocation(detectedLocation)
            }
        }
    }
}
