/*
 * Builds an ActivityTravelStagesBinding by looking up five child views in a fixed order, each only
 * after the one before it was found. Only the title and the legs list reach the binding; the other
 * three just have to exist.
 */
package no.calvadex.mobile.reise.travel.stages

import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import no.calvadex.mobile.databinding.ActivityTravelStagesBinding
import app.binding.TransportIconsBinding
import no.calvadex.mobile.R
import views.ViewLookup

// Binds the travel stages layout, failing with the name of the first missing view.
object ActivityTravelStagesBinder : (View) -> ActivityTravelStagesBinding {
    override fun invoke(view: View): ActivityTravelStagesBinding {
        // Tracks the ID being sought, so the final message names the first view that was not
        // found.
        var id = R.id.info_bubble
        val infoBubble = ViewLookup.findChildViewById(view, R.id.info_bubble) as View?
        if (infoBubble != null) {
            TransportIconsBinding.bind(infoBubble)
            id = R.id.loading
            if (ViewLookup.findChildViewById(view, R.id.loading) as View? != null) {
                id = R.id.nav_host_fragment
                if (ViewLookup.findChildViewById(view, R.id.nav_host_fragment) as ViewStub? != null) {
                    // If the root is any other type, this cast throws ClassCastException instead
                    // of the missing-view error.
                    view as ConstraintLayout
                    id = R.id.screen_title
                    val screenTitle = ViewLookup.findChildViewById(view, R.id.screen_title) as TextView?
                    if (screenTitle != null) {
                        id = R.id.legs_recycler_view
                        val legsRecyclerView =
                            ViewLookup.findChildViewById(view, R.id.legs_recycler_view) as RecyclerView?
                        if (legsRecyclerView != null) {
                            return ActivityTravelStagesBinding(screenTitle, legsRecyclerView)
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; getResourceName gives the full resource name of
        // the tracked ID.
        val missingId = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }
}
