/*
 * Turns the inflated realtime favorite view into a NewRealtimeFavoriteFragmentBinding. Both
 * offlinePage and recyclerRealtimeFavorites must be present, but only the recycler goes into the
 * binding.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView
import databinding.NewRealtimeFavoriteFragmentBinding
import no.calvadex.mobile.R
import util.findChildViewById

// Binds the realtime favorite layout; fails with the id of the first missing view.
object NewRealtimeFavoriteFragmentBinder : (View) -> NewRealtimeFavoriteFragmentBinding {
  override fun invoke(view: View): NewRealtimeFavoriteFragmentBinding {
    // id always holds the view currently being looked up, so the exception names the first one
    // missing. A view of the wrong class throws ClassCastException instead.
    var id = R.id.offlinePage
    val offlinePage = view.findChildViewById(R.id.offlinePage) as FrameLayout?
    if(offlinePage != null) {
      id = R.id.recyclerRealtimeFavorites
      val recyclerRealtimeFavorites = view.findChildViewById(R.id.recyclerRealtimeFavorites) as RecyclerView?
      if(recyclerRealtimeFavorites != null) {
      // The root must be a ScrollView, or this cast throws.
      val retFragBinding = view as ScrollView

        return NewRealtimeFavoriteFragmentBinding(recyclerRealtimeFavorites)
      }
    }
    throw NullPointerException("Missing required view with ID: ".plus(
        view.resources.getResourceName(id)))
  }
}
