/*
 * Builds the map icon for one travel leg and redraws it whenever the inherited selected flag
 * changes. A non-null highlight takes precedence and uses an IconBuilderFactory view. Otherwise a
 * TransportLeg gets a padded, centred LegTransportView, and any other leg gets no view. The view
 * is flattened to a bitmap and set on the marker.
 */
package app.map.marker

import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import app.ui.holder.IconBuilderFactory
import app.ui.holder.LegTransportView
import bitmaps.layoutElementsToBitmap
import no.calvadex.mobile.reise.R
import no.calvadex.mobile.reise.model.entur.Leg
import no.calvadex.mobile.reise.model.entur.TransportLeg
import dimens.DimenUtils
import androidx.core.view.setPadding

class LegMarkerIcon(context: FragmentActivity, marker: Marker, private val leg: Leg, private val highlight: Boolean?) :
    MarkerIconTarget(context, marker) {

    override fun updateIcon() {
        try {
            val iconLayout: View? = when {
                highlight != null -> { IconBuilderFactory(0, context).also { it.bind(highlight, selected) } }
                leg is TransportLeg -> { LegTransportView(context, null, 0).apply {
                        val padding = DimenUtils.dimenPx(R.dimen.spacing_2, context)
                        setPadding(padding)
                        compoundDrawablePadding = padding
                        setTextAppearance(2132017628)
                        gravity = Gravity.CENTER
                        bind(leg, selected)
                    }
                }
                else -> { null }
            }

            // With no view, this passes null to setIcon instead of a bitmap descriptor.
            val notNullableIconLayout = iconLayout?.layoutElementsToBitmap()
            this.marker.setIcon(notNullableIconLayout?.let { BitmapDescriptorFactory.fromBitmap(it) })

            if (selected) { this.marker.showInfoWindow() }
            // Only non-highlight icons are centred on the position; highlight icons keep the
            // marker's current anchor.
            if (highlight == null) { this.marker.setAnchor(0.5F, 0.5F) }
        } catch (err: Error) {
            // Only Error is caught here; an Exception thrown while building the view still reaches
            // the caller.
            err.toString()
        }
    }
}
