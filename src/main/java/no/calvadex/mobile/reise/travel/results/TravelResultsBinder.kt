/*
 * Builds an ActivityTravelResultsBinding from an inflated layout by looking up its required child
 * views in a fixed order. Each found view unlocks the next lookup, and id always holds the id
 * currently being looked for, so the first missing view ends the chain and its resource name goes
 * into the thrown NullPointerException.
 */
package no.calvadex.mobile.reise.travel.results

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.floatingactionbutton.FloatingActionButton
import no.calvadex.mobile.R
import no.calvadex.mobile.databinding.ActivityTravelResultsBinding
import app.binding.RootBinding
import app.binding.TransportIconsBinding

internal object TravelResultsBinder : (View) -> ActivityTravelResultsBinding {

    override fun invoke(view: View): ActivityTravelResultsBinding {
        var id: Int
        val mapIncludeView = ViewBindings.findChildViewById<View>(view, R.id.map_include)
        if (mapIncludeView != null) {
            // The result of this bind is not kept; the include only has to be present.
            TransportIconsBinding.bind(mapIncludeView)
            id = R.id.map_icons
            val mapIcons = ViewBindings.findChildViewById<View>(view, R.id.map_icons)
            if (mapIcons != null) {
                val mapIconsBind = RootBinding(mapIcons as FloatingActionButton)
                id = R.id.recycler
                val recycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler)
                if (recycler != null) {
                    id = R.id.refresh
                    val refresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.refresh)
                    if (refresh != null) {
                        // The root view has to be a ConstraintLayout.
                        view as ConstraintLayout
                        return ActivityTravelResultsBinding(mapIconsBind, recycler, refresh)
                    }
                }
            }
        } else {
            id = R.id.map_include
        }
        // For example, if recycler is missing, id is R.id.recycler here and the message names that
        // resource.
        val missingId = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + missingId)
    }
}
