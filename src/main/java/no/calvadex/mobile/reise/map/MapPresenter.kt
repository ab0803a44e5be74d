/*
 * Holds the map view and turns places into marker icons, keeping rendered icons in a cache keyed
 * by icon names. A bike rack is rendered fresh on every call. Any other place is looked up in the
 * cache first and rendered only on a miss.
 */
package no.calvadex.mobile.reise.map

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import no.calvadex.mobile.reise.map.MapIcons.createPlaceIcon
import no.calvadex.mobile.reise.model.entur.BikeRack
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.model.entur.StopPlace
import kotlin.coroutines.CoroutineContext

class MapPresenter(private val mapApi: MapApi, private val apolloClient: com.apollographql.apollo3.ApolloClient) :
    CoroutineScope {

    /**
     * This must be assigned before getMarker or any MapCallback runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: MapView2

    /**
     * Coroutines on this scope run on the main dispatcher, and SupervisorJob stops one failing
     * child from cancelling the others.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    val disposables = CompositeDisposable()
    private val markerIcons = HashMap<String, BitmapDescriptor>()


    fun getMarker(place: Place): BitmapDescriptor {
        if (place is BikeRack) {
            return BitmapDescriptorFactory.fromBitmap(
                createPlaceIcon(place, view.context, false)
            )
        }

        // Key example: whiteIcon "bus" with whiteSecondaryIcon "tram" gives "bustram"; a null part
        // becomes the text "null".
        var s = "${place.whiteIcon}"
        if (place is StopPlace) {
            s += place.whiteSecondaryIcon
        }

        var icon =
            markerIcons[s]

        if (icon == null) {
            icon = BitmapDescriptorFactory.fromBitmap(
                createPlaceIcon(place, view.context, false)
            )
            markerIcons[s] = icon
        }
        return icon
    }
}
