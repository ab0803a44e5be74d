/*
 * Turns the inflated pick location layout into a PickLocationBinding. The root must be a
 * CoordinatorLayoutExt, and nine child views are looked up by ID; if any one is absent, a
 * NullPointerException naming its resource is thrown. The lookups and the root cast run in the
 * written order, so only the first problem is reported, and an absent clear-search icon is
 * reported before a wrong root type. The binding is built from six of the nine views.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.binding.PickLocationBinding
import no.calvadex.mobile.R
import no.calvadex.mobile.view.ClearableEditText
import no.calvadex.mobile.view.CoordinatorLayoutExt
import no.calvadex.mobile.view.LocationNotFoundView
import no.calvadex.mobile.view.module.CardNotificationPanel

/**
 * Implements the function type directly, so an instance is called as binder(view).
 */
class PickLocationBinder : (View) -> PickLocationBinding {
    /**
     * findViewById matches the root itself and descendants at any depth, so the IDs need not be
     * direct children of the root.
     */
    override fun invoke(rootView: View): PickLocationBinding {
        // Missing required view 'iconClearSearch'.
        val iconClearSearchSource = rootView.findViewById<ImageView>(R.id.icon_clear_search) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.icon_clear_search)}")
        // The root view must be the CoordinatorLayoutExt.
        val pickLocationRootViewSource = rootView as CoordinatorLayoutExt
        // Missing required view 'notificationContainer'.
        val notificationContainerSource = rootView.findViewById<FrameLayout>(R.id.notification_container) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.notification_container)}")
        // Missing required view 'notificationPanel'.
        val notificationPanelSource = rootView.findViewById<CardNotificationPanel>(R.id.notification_panel) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.notification_panel)}")
        // Missing required view 'pickLocationSearchField'.
        val pickLocationSearchFieldSource = rootView.findViewById<ClearableEditText>(R.id.pick_location_search_field) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.pick_location_search_field)}")
        // Missing required view 'pickLocationSearchNotFound'.
        val pickLocationSearchNotFoundSource = rootView.findViewById<LocationNotFoundView>(R.id.pick_location_search_not_found) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.pick_location_search_not_found)}")
        // Missing required view 'pickLocationSearchResultList'.
        val pickLocationSearchResultListSource = rootView.findViewById<RecyclerView>(R.id.pick_location_search_result_list) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.pick_location_search_result_list)}")
        // Missing required view 'pickLocationScrollView'.
        val pickLocationScrollViewSource = rootView.findViewById<NestedScrollView>(R.id.pick_location_scroll_view) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.pick_location_scroll_view)}")
        // Missing required view 'pickLocationSearchHistoryContainer'.
        val pickLocationSearchHistoryContainerSource = rootView.findViewById<LinearLayout>(R.id.pick_location_search_history_container) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.pick_location_search_history_container)}")
        // Missing required view 'pickLocationZoneNotificationContainer'.
        val pickLocationZoneNotificationContainerSource = rootView.findViewById<TextView>(R.id.pick_location_zone_notification_container) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.pick_location_zone_notification_container)}")
        // The root and three of the looked-up views (notificationContainer, pickLocationScrollView
        // and pickLocationSearchHistoryContainer) are not passed on. The layout must still contain
        // those three, because their lookups above throw when they are absent.
        return PickLocationBinding(iconClearSearchSource, notificationPanelSource, pickLocationSearchFieldSource, pickLocationSearchNotFoundSource, pickLocationSearchResultListSource, pickLocationZoneNotificationContainerSource)
    }

    companion object {
        /**
         * A single shared instance, typed as a plain (View) -> PickLocationBinding function; the
         * binder keeps no fields, so one instance serves every call.
         */
        val BINDER: (View) -> PickLocationBinding = PickLocationBinder()
    }
}
