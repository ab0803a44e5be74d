/*
 * Shows a place on the map as a pin that MapIcons builds for the current selected state, and opens
 * the info window when the place is selected.
 */
package app.map.marker

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import no.calvadex.mobile.reise.map.MapIcons
import no.calvadex.mobile.reise.model.entur.Place

class PlaceMarkerIcon(context: FragmentActivity, marker: Marker, private val place: Place) :
    MarkerIconTarget(context, marker) {

    override fun updateIcon() {
        try {
            val bitmap = MapIcons.createPlaceIcon(place, context, selected)
            this.marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
            // The anchor (0.5, 1.0) puts the bitmap's bottom centre on the marker position.
            this.marker.setAnchor(0.5F, 1.0F)
            if (selected) {
                this.marker.showInfoWindow()
            }
        } catch (err: Error) {
            err.toString()
        }
    }
}
