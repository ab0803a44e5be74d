/*
 * Maps an integer index to one fragment action and runs it when invoked, returning that action's
 * result as Any. Index 7 builds the results adapter and wires each of its callbacks to another
 * instance of this class with indices 0 to 6, so a click comes back through invoke to the matching
 * fragment method. Any other index resolves the TravelSearch that the screen was opened with.
 */
package no.calvadex.mobile.reise.travel.results

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import app.lambdas.StageAdapterDeps
import app.travel.results.TravelResultsAdapter
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.model.entur.TravelSearch

internal class TravelResultsAction(private val fragment: TravelResultsFragment, private val index: Int) : () -> Any {
    /**
     * Callers cast the Any result themselves, for example to TravelResultsAdapter for index 7 or
     * to TravelSearch for the fallback branch.
     */
    override fun invoke(): Any = when (index) {
        0 -> fragment.startPlaceSearch(true)
        1 -> fragment.startPlaceSearch(false)
        2 -> fragment.openTimePicker()
        // Asks for fine and coarse location together under request code 1, through the fragment,
        // whose onRequestPermissionsResult gets the answer.
        3 -> fragment.requestPermissions(arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), 1)
        4 -> with(fragment.requireActivity()) {
            // Builds a package URI from this app's own package name, so the system settings screen
            // opens on this app's details page.
            startActivity(Intent(ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", packageName, null)))
        }
        5 -> fragment.openFilter()
        6 -> fragment.fetchLaterTravels()
        7 -> TravelResultsAdapter(
            search = fragment.currentSearch,
            itemProvider = StageAdapterDeps(fragment, 17),
            fromSearch = TravelResultsAction(fragment, 0),
            toSearch = TravelResultsAction(fragment, 1),
            updateTime = TravelResultsAction(fragment, 2),
            requestPermission = TravelResultsAction(fragment, 3),
            openSettings = TravelResultsAction(fragment, 4),
            filterClick = TravelResultsAction(fragment, 5),
            laterClick = TravelResultsAction(fragment, 6),
            traceId = fragment.fragmentTraceId,
            dataStoreManager = fragment.dataStoreManager
        )
        else -> {
            // Use the search from the intent, or build one from its from/to places.
            val intent = fragment.requireActivity().intent
            val sdkInt = Build.VERSION.SDK_INT
            // From API level 33 the typed getParcelableExtra overload is used; below it, the
            // untyped call with a safe cast yields null when the extra is missing or of another
            // type.
            var search = if (sdkInt >= 33) {
                intent.getParcelableExtra("travelSearch", TravelSearch::class.java)
            } else {
                intent.getParcelableExtra<Parcelable>("travelSearch") as? TravelSearch
            }
            if (search == null) {
                val fromIntent = fragment.requireActivity().intent
                val fromPlace = (if (sdkInt >= 33) {
                    fromIntent.getParcelableExtra("fromPlace", Place::class.java)
                } else {
                    fromIntent.getParcelableExtra<Parcelable>("fromPlace") as? Place
                }) ?: throw IllegalStateException("From Place needed")
                val toIntent = fragment.requireActivity().intent
                val toPlace = (if (sdkInt >= 33) {
                    toIntent.getParcelableExtra("toPlace", Place::class.java)
                } else {
                    toIntent.getParcelableExtra<Parcelable>("toPlace") as? Place
                }) ?: throw IllegalStateException("To Place needed")
                // Reached only when no travelSearch extra is present and both places were found,
                // since a missing fromPlace or toPlace throws IllegalStateException first.
                search = TravelSearch(fromPlace, toPlace, true, null, null, LinkedHashSet())
            }
            search
        }
    }
}
