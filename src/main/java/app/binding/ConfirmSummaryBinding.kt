package app.binding

import android.widget.ImageView
import android.widget.TextView
import no.calvadex.mobile.view.zoneMap.ZoneMapView
import viewbinding.ViewBinding

/**
 * The views of the confirm-purchase summary, in the order the summary looks them up, under the
 * names it reads them by: the ticket icon ([titleView]), the pickup note's title and text
 * ([subtitleView], [timeView]), the passenger list ([progress]), the ticket name ([panel]), the
 * price ([primaryButton]), the route description ([secondaryButton]), the validity line
 * ([errorView]) and the [zoneMapView].
 */
class ConfirmSummaryBinding(
    val titleView: ImageView,
    val subtitleView: TextView,
    val timeView: TextView,
    val progress: TextView,
    val panel: TextView,
    val primaryButton: TextView,
    val secondaryButton: TextView,
    val errorView: TextView,
    val zoneMapView: ZoneMapView,
) : ViewBinding
