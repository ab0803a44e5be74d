/*
 * Looks up the map screen's required child views in an inflated layout and wraps eight of them in
 * a MapContainerLayoutBinding. The lookups run in a fixed order, each nested inside the check of
 * the one before, so the first missing ID ends the walk with a NullPointerException that names
 * that ID. Views inside the location info card are searched under the card, not under the root, so
 * the card has to be found first. bindFunction exposes the same walk as a function value.
 */
package no.calvadex.mobile.reise.map

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.gms.maps.MapView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.binding.MapContainerLayoutBinding
import no.calvadex.mobile.R
import no.calvadex.mobile.reise.ui.view.InfoBubbleView
import no.calvadex.mobile.view.module.CardNotificationPanel
import views.ViewFinder as ViewUtils

/**
 * Holds no state, so each bind call repeats every lookup against the view it is given.
 */
internal object MapContainerBinder {
	/**
	 * Returns only when every looked-up view is present; the nullable casts give null for a
	 * missing view, but a view of another class throws ClassCastException rather than the
	 * NullPointerException.
	 */
	fun bind(view: View): MapContainerLayoutBinding { val focusedItem = ViewUtils.findChildViewById(view,
			R.id.focused_item) as LinearLayout?; if (focusedItem != null) {
		// The else branches at the end of the method close these checks in reverse order, so each
		// missing view is reported under its own resource name.
		val infoBubble = ViewUtils.findChildViewById(view,
			R.id.info_bubble) as InfoBubbleView?; if (infoBubble != null) {
			val notificationPanel = ViewUtils.findChildViewById(view,
				R.id.notification_panel) as CardNotificationPanel?; if (notificationPanel != null) {
				val myLocationButton = ViewUtils.findChildViewById(view,
					R.id.my_location_button) as FloatingActionButton?; if (myLocationButton != null) {
					val mapView = ViewUtils.findChildViewById(view,
						R.id.map) as MapView?; if (mapView != null) {
						val disclaimerText = ViewUtils.findChildViewById(view,
							R.id.map_disclaimer_text) as TextView?; if (disclaimerText != null) {
							val disclaimerContainer = ViewUtils.findChildViewById(view,
								R.id.map_disclaimer_container) as LinearLayout?; if (disclaimerContainer != null) {
								// Kept as a plain View because it serves as the search root for
								// the next six lookups and is not itself passed to the binding.
								val locationInfoCard = ViewUtils.findChildViewById(view,
									R.id.location_info_cardview); if (locationInfoCard != null) {
									// Searched under the card, so a view with this ID elsewhere in
									// the layout does not satisfy the check; the error message
									// resolves the name through the card's resources.
									val locationInfoButton = ViewUtils.findChildViewById(locationInfoCard,
										R.id.location_info_button) as ImageView?; if (locationInfoButton != null) {
										val mapTypeButton = ViewUtils.findChildViewById(locationInfoCard,
											R.id.map_type_button) as ImageView?; if (mapTypeButton != null) {
											val locationOnSquare = ViewUtils.findChildViewById(locationInfoCard,
												R.id.location_onsquare_reg) as FrameLayout?; if (locationOnSquare != null) {
												val tooltipSquare = ViewUtils.findChildViewById(locationInfoCard,
													R.id.location_tooltip_square) as LinearLayout?; if (tooltipSquare != null) {
													val infoOverlay = ViewUtils.findChildViewById(locationInfoCard,
														R.id.location_info_overlay) as LinearLayout?; if (infoOverlay != null) {
														// The last of the card's children; these six must
														// exist for bind to return, but none of them goes
														// into the binding.
														val tooltip = ViewUtils.findChildViewById(locationInfoCard,
															R.id.location_tooltip) as FrameLayout?; if (tooltip != null) {
															val cardView = locationInfoCard as CardView
															// Searching goes back to the root view after the
															// card's subtree.
															val mapTypeFrame = ViewUtils.findChildViewById(view,
																R.id.map_type_frame_layout) as FrameLayout?; if (mapTypeFrame != null) {
																val root = view as CoordinatorLayout
																// Arguments are positional and follow the binding
																// constructor's parameter order.
																return MapContainerLayoutBinding(focusedItem,infoBubble,notificationPanel,myLocationButton,mapView,disclaimerText,disclaimerContainer,mapTypeFrame) } else { throw NullPointerException(
																"Missing required view with ID: ".plus(view.resources.getResourceName(
																	R.id.map_type_frame_layout ))) } } else { throw NullPointerException(
															"Missing required view with ID: ".plus(locationInfoCard.resources.getResourceName(
																R.id.location_tooltip ))) } } else { throw NullPointerException(
														"Missing required view with ID: ".plus(locationInfoCard.resources.getResourceName(
															R.id.location_info_overlay ))) } } else { throw NullPointerException(
													"Missing required view with ID: ".plus(locationInfoCard.resources.getResourceName(
														R.id.location_tooltip_square ))) } } else { throw NullPointerException(
												"Missing required view with ID: ".plus(locationInfoCard.resources.getResourceName(
													R.id.location_onsquare_reg ))) } } else { throw NullPointerException(
											"Missing required view with ID: ".plus(locationInfoCard.resources.getResourceName(
												R.id.map_type_button ))) } } else { throw NullPointerException(
										"Missing required view with ID: ".plus(locationInfoCard.resources.getResourceName(
											R.id.location_info_button ))) } } else { throw NullPointerException(
								"Missing required view with ID: ".plus(view.resources.getResourceName(
									R.id.location_info_cardview ))) } } else { throw NullPointerException(
							"Missing required view with ID: ".plus(view.resources.getResourceName(
								R.id.map_disclaimer_container ))) } } else { throw NullPointerException(
						"Missing required view with ID: ".plus(view.resources.getResourceName(
							R.id.map_disclaimer_text ))) } } else { throw NullPointerException(
					"Missing required view with ID: ".plus(view.resources.getResourceName(
						R.id.map ))) } } else { throw NullPointerException(
				"Missing required view with ID: ".plus(view.resources.getResourceName(
					R.id.my_location_button ))) } } else { throw NullPointerException(
			"Missing required view with ID: ".plus(view.resources.getResourceName(
				R.id.notification_panel ))) } } else { throw NullPointerException(
		"Missing required view with ID: ".plus(view.resources.getResourceName(
			R.id.info_bubble ))) } } else { throw NullPointerException(
		"Missing required view with ID: ".plus(view.resources.getResourceName(
			R.id.focused_item ))) } }

		/**
		 * Does the same as calling bind, kept as a lambda so it can be passed where a function
		 * from View to the binding is expected.
		 */
		val bindFunction = { root: View -> bind(root) } }
