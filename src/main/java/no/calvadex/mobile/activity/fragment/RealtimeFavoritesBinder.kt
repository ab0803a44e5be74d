/*
 * Binds the realtime favorites layout to its one required child and throws a NullPointerException
 * naming that resource when the child is absent.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.LinearLayout
import app.binding.FavoritesViewBinding as ListRealtimeFavoritesFragmentBinding
import no.calvadex.mobile.view.module.realtime.RealtimeFavoritesView
import views.ViewFinder as BindingViews

internal object RealtimeFavoritesBinder : (View) -> ListRealtimeFavoritesFragmentBinding {

    override fun invoke(p1: View): ListRealtimeFavoritesFragmentBinding {
        // The root cast comes before the child lookup, so a non-LinearLayout root throws
        // ClassCastException even when the child is missing.
        val rootView = p1 as LinearLayout
        val favoritesView = BindingViews.findChildView(p1, 2131362666) as RealtimeFavoritesView?
        if (favoritesView == null) {
            val resourceName = p1.resources.getResourceName(2131362666)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return ListRealtimeFavoritesFragmentBinding(favoritesView)
    }
}
