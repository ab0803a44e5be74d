/*
 * Turns the citybike fragment's inflated root view into a CitybikeFragmentBinding by looking up
 * five required child views by ID. Each lookup runs only after the previous one succeeded.
 * missingId is set to the ID about to be looked up, so a failure reports the first view that was
 * not found. BINDER is one shared instance that can be passed wherever a (View) -> binding
 * function is expected.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import no.calvadex.mobile.R
import no.calvadex.mobile.databinding.CitybikeFragmentBinding

class CitybikeFragmentBinder : (View) -> CitybikeFragmentBinding {
    companion object {
        val BINDER = CitybikeFragmentBinder()
    }
    override fun invoke(view :View): CitybikeFragmentBinding {
        // missingId is moved forward just before each lookup. For example, if citybike_webview is
        // absent, the walk stops with missingId still holding citybike_webview, and the throw
        // below names it.
        var missingId = R.id.citybike_report
        val citybikeReport = ViewBindings.findChildViewById<Button>(view, R.id.citybike_report)
        if (citybikeReport != null) {
            missingId = R.id.citybike_webview
            val citybikeWebview = ViewBindings.findChildViewById<WebView>(view, R.id.citybike_webview)
            if (citybikeWebview != null) {
                missingId = R.id.citybike_address_panel
                val citybikeAddressPanel = ViewBindings.findChildViewById<LinearLayout>(view, R.id.citybike_address_panel)
                if (citybikeAddressPanel != null) {
                    // The root view itself is the FrameLayout; the binding does not keep it.
                    view as FrameLayout
                    // The cast just above throws ClassCastException, not the message below, when
                    // the root is not a FrameLayout.
                    missingId = R.id.citybike_status
                    val citybikeStatus = ViewBindings.findChildViewById<TextView>(view, R.id.citybike_status)
                    if (citybikeStatus != null) {
                        missingId = R.id.citybike_station
                        val citybikeStation = ViewBindings.findChildViewById<TextView>(view, R.id.citybike_station)
                        if (citybikeStation != null) {
                            return CitybikeFragmentBinding(citybikeReport, citybikeWebview, citybikeAddressPanel, citybikeStatus, citybikeStation)
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null. getResourceName turns the int ID into its
        // readable package:type/name form for the message.
        throw java.lang.NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
    }

}
