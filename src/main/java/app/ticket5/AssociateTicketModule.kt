/*
 * A purchase state that, when bound, adds a route selection view and a product selector to a group
 * and shows the fare button. A change of route reaches applyEnteredRoute, which reloads the
 * product options for that route and hides the selector. It then copies the product template onto
 * the route and calls onChange. The module is active only once bind has created the route view.
 */
package app.ticket5

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity

import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.datastore.AppComponents
import app.ui2.AppLog
import products.findProductsOrFromCache
import app.ticket.NewPurchaseDetails
import app.routecard.ProductSelectorView
import app.routecard.RouteSelectionView
import app.model.parcel.FragmentSnackbar

import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase

internal class AssociateTicketModule(
    private val dataStoreManager: AppComponents,
    private val fragment: FragmentControllerBase,
    private val newPurchaseDetails: NewPurchaseDetails,
    private val dialogController: PasswordErrorController,
    private val offlineSnackbarController: OfflineSnackbarController,
    private val fragmentSnackbar: FragmentSnackbar,
    activity: FragmentActivity?,
    private val onChange: () -> Unit
) : PurchaseState {

    /**
     * Kept as a plain Activity and only handed on to the product selector.
     */
    private val activity: Activity? = activity

    private var enteredRouteView: RouteSelectionView? = null
    private var routeDetailsView: ProductSelectorView? = null

    override fun routeCard(): RouteSelectionView? = enteredRouteView
    override fun isActive(): Boolean = enteredRouteView != null

    /**
     * Each call builds new views and adds them to the group, and the fields then point to the
     * newest pair.
     */
    override fun bind(group: ViewGroup) {
        AppLog.logInfo("r8.F", "Inflating views for associate ticket module", true)

        // add route selection view
        enteredRouteView = RouteSelectionView(
            dataStoreManager = dataStoreManager,
            dialogController = dialogController,
            offlineSnackbarController = offlineSnackbarController,
            fragmentSnackbar = fragmentSnackbar,
            newPurchaseDetails = newPurchaseDetails,
            onRouteChange = { applyEnteredRoute() }
        ).also(group::addView)

        // add product selector view
        routeDetailsView = ProductSelectorView(
            activity = activity,
            selectState =
            newPurchaseDetails,
            selectedProductRequest = {
            }
        ).also(group::addView)

        // show the fare button
        fragment.view?.findViewById<Button>(R.id.segment_departure_and_arrival_btn_show_fare)
            ?.let { showdFare ->
                showdFare.visibility = View.VISIBLE
            }
    }

    private fun applyEnteredRoute() {
        // Local copies let the mutable fields be smart-cast after the null checks below.
        val enteredRouteView = enteredRouteView
        val routeDetailsView = routeDetailsView
        val purchaseDetails = newPurchaseDetails

        // Options are refreshed only when both views exist, i.e. after bind has run.
        if (enteredRouteView != null && routeDetailsView != null) {
            routeDetailsView.updateOptions(
                options = purchaseDetails.findProductsOrFromCache(enteredRouteView),
                enteredRoute = enteredRouteView.enteredRoute
            )
            routeDetailsView.isVisible = false
        }
        // This runs even without a selector view, as long as the route view holds an entered
        // route.
        enteredRouteView?.enteredRoute?.let { route ->
            route.tariffConfig = purchaseDetails.productTemplate
        }
        // onChange is called on every route change, whether or not either view existed.
        onChange()
    }
}
