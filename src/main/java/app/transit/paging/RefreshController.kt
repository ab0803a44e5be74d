/*
 * Builds the three purchase cards (route, passengers, product) inside a parent view, in the stored
 * layout order, and recomputes the traveller profiles and products offered whenever a card reports
 * a change. bind must run before routeCard() or updateRouteCard, because the card properties are
 * lateinit. Each card's callback goes to updateRouteCard, which filters the route's profiles,
 * pushes them to the passenger card, refreshes the product options and finally calls onChange. Two
 * other constructors reuse the same untyped slots for a database variant (converters, statements)
 * and a paging variant (differ, states, listeners), so which members work depends on the
 * constructor used.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.transit.paging

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import callbacks.BoundAction
import app.routecard.PassengerOptionsView
import app.routecard.ProductSelectorView
import app.routecard.RouteSelectionView
import app.routecard.SelectionCallback
import app.routecard.PurchaseClickListener
import app.ticket5.ControllerAction
import app.transit.paging.EntityInsertAdapter as EntityAdapter
import converters.ConvertingDao
import products.findProductsOrFromCache
import cards.SinglePassengerView
import collections.CollectionUtils
import collections.EmptyList
import kotlin.coroutines.CoroutineContext as DispatchContext
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import converters.ValueConverter
import app.datastore.AppComponents
import androidx.room.RoomDatabase as AppDatabase2
import app.ticket.list.ItemDiffCallback
import kotlinx.coroutines.Dispatchers
import flow.FlowKit
import flow.ReadOnlyState
import flow.SourceFlow
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import listeners.DifferListener
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import androidx.paging.LoadStates
import paging.PageCollector
import paging.PagingDiffer
import producers.CollectingFlow
import app.ticket5.PurchaseState
import scope.Scopes
import app.model.parcel.FragmentSnackbar
import kotlinx.coroutines.flow.MutableStateFlow as StateCell
import statements.PreparedQuery
import app.ticket.NewPurchaseDetails
import ticketmachine.model.DistanceProfile as TripProfile
import androidx.recyclerview.widget.ListUpdateCallback as UpdateCallback

class RefreshController : PurchaseState, ConvertingDao {
    /**
     * In the purchase variant this is the AppComponents; in the database variant it is the
     * database; in the paging variant it is the ItemDiffCallback.
     */
    @JvmField val dataStore: Any?
    @JvmField val fragment: Any?
    @JvmField val purchaseDetails: Any?
    @JvmField val dialogController: Any?
    @JvmField val offlineSnackbar: Any?
    @JvmField val fragmentSnackbar: Any?
    @JvmField val activity: Any?
    @JvmField val onChange: Any?
    lateinit var routeCard: Any
    /**
     * Set by bind to either PassengerOptionsView or SinglePassengerView. updateRouteCard casts
     * whichever one it is to PurchaseClickListener.
     */
    lateinit var passengersView: Any
    lateinit var productListCard: Any

    /** The database variant's value converters, kept in [purchaseDetails]. */
    override val parser: ValueConverter
        get() = purchaseDetails as ValueConverter

    /** The database the database-backed variant runs on; that variant keeps it in [dataStore]. */
    val database: Any?
        get() = dataStore

    /** The database variant's statement forgetting a recently used zone: bind the zone id at 1. */
    val deleteByZoneIdStatement: androidx.room.SharedSQLiteStatement by lazy {
        // Built on first access only, and it casts dataStore to the database, so it works only on
        // an instance made by the database constructor.
        object : androidx.room.SharedSQLiteStatement(database as AppDatabase2) {
            override fun createQuery() = "DELETE FROM zones_history WHERE zone_id = ?"
        }
    }

    /** The database variant's statement forgetting a recently used stop: bind the stop id at 1. */
    val deleteByStopIdStatement: androidx.room.SharedSQLiteStatement by lazy {
        object : androidx.room.SharedSQLiteStatement(database as AppDatabase2) {
            override fun createQuery() = "DELETE FROM stops_history WHERE stop_id = ?"
        }
    }

    constructor(
        dataStoreManager: AppComponents,
        fragment: FragmentControllerBase,
        newPurchaseDetails: NewPurchaseDetails,
        dialogController: PasswordErrorController,
        offlineSnackbarController: OfflineSnackbarController,
        fragmentSnackbar: FragmentSnackbar,
        activity: FragmentActivity?,
        onChange: () -> Unit
    ) {
        dataStore = dataStoreManager
        this.fragment = fragment
        purchaseDetails = newPurchaseDetails
        this.dialogController = dialogController
        offlineSnackbar = offlineSnackbarController
        this.fragmentSnackbar = fragmentSnackbar
        this.activity = activity
        this.onChange = onChange
        // The refresh button shows only when the layout has a stored card order, matching
        // isActive. If the fragment has no view yet, this step does nothing.
        val refreshButton = fragment.view?.findViewById<Button>(R.id.refreshBackToForm)
        refreshButton?.visibility = if (newPurchaseDetails.action.layout().order.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Uses the same test as the constructor's refresh button, so the button is visible exactly
     * when this returns true.
     */
    override fun isActive(): Boolean {
        return (purchaseDetails as NewPurchaseDetails).action.layout().order.isNotEmpty()
    }

    override fun bind(parent: ViewGroup) {
        val details = purchaseDetails as NewPurchaseDetails
        val mode = details.action.layout()
        // Cards missing from the stored order are appended after the ordered ones
        val missingIds = ArrayList<Int>()
        // Ids 1 to 3 absent from the stored order go after it in ascending order. For example, the
        // order [3, 1] builds cards 3, 1, 2. So bind always sets all three lateinit cards.
        val modeIds = mode.order
        if (!modeIds.contains(1)) {
            missingIds.add(1)
        }
        if (!modeIds.contains(2)) {
            missingIds.add(2)
        }
        if (!modeIds.contains(3)) {
            missingIds.add(3)
        }
        (CollectionUtils.concat(modeIds, missingIds) as ArrayList<Number>).forEach { number ->
            when (number.toInt()) {
                1 -> {
                    val view = RouteSelectionView(
                        dataStore as AppComponents,
                        dialogController as PasswordErrorController,
                        offlineSnackbar as OfflineSnackbarController,
                        fragmentSnackbar as FragmentSnackbar,
                        details
                    ) { updateRouteCard(this) }
                    parent.addView(view)
                    routeCard = view
                }

                2 -> {
                    // With quantity 2 or more the multi-passenger options view is built, and with
                    // quantity 1 the single-passenger view. Either one ends up in passengersView.
                    val view: LinearLayout = if (details.action.quantity > 1) {
                        val view = PassengerOptionsView(
                            activity as Activity,
                            details,
                            dialogController as PasswordErrorController
                        , ControllerAction(this, 0))
                        parent.addView(view)
                        view
                    } else {
                        val view = SinglePassengerView(
                            activity as Activity?,
                            details,
                            fragment as FragmentControllerBase
                        ) { updateRouteCard(this) }
                        parent.addView(view)
                        view
                    }
                    passengersView = view
                }

                3 -> {
                    // A product change redraws the traveller card, whose profiles follow the
                    // chosen product (updateRouteCard), and then tells onChange.
                    val view = ProductSelectorView(activity as Activity, details) { updateRouteCard(this) }
                    parent.addView(view)
                    productListCard = view
                }

                else -> {}
            }
        }
    }

    override fun routeCard(): RouteSelectionView {
        // This throws if bind has not run yet, because routeCard is lateinit.
        return routeCard as RouteSelectionView
    }

    /** Rebuilds the route card's profiles and products after a change in one of the cards. */
    fun refresh() = updateRouteCard(this)

    companion object {
        @JvmStatic
        fun updateRouteCard(controller: RefreshController) {
            // Reads the lateinit cards directly, so calling this before bind throws.
            val enteredRoute = (controller.routeCard as RouteSelectionView).enteredRoute
            val passengersView = controller.passengersView as LinearLayout
            val details = controller.purchaseDetails as NewPurchaseDetails
            val empty: List<*> = EmptyList.instance
            // A route with no search result gives an empty list, and then every later filter
            // yields an empty list too.
            var profiles: List<*> = enteredRoute.searchResult?.profiles ?: empty
            val allowedIds: List<*> = details.newAssociatedTicket?.sourceZoneIds ?: empty
            // Keep only the profiles the purchase allows
            if (allowedIds.isNotEmpty()) {
                profiles = profiles.filter { allowedIds.contains((it as TripProfile).profile.id) }
            }
            // With card 2 enabled, only profiles priced at the chosen location are shown
            var shown: List<*> = empty
            // If card 2 is disabled, every remaining profile is shown. If it is enabled but no
            // product template is chosen, nothing is shown. Otherwise only profiles with a product
            // at that template are shown.
            if (!details.action.layout().isEnabled(2)) {
                shown = profiles
            } else if (details.productTemplate != null) {
                shown = profiles.filter {
                    val location = details.productTemplate
                    location != null && (it as TripProfile).findProduct(location) != null
                }
            }
            (passengersView as PurchaseClickListener).onSelected(controller.activity as Activity, shown as List<TripProfile>, enteredRoute)
            val productListCard = controller.productListCard as ProductSelectorView
            // Product options are recomputed from the current route card after the passenger card
            // has been updated.
            productListCard.updateOptions(details.findProductsOrFromCache(controller.routeCard as RouteSelectionView), enteredRoute)
            enteredRoute.tariffConfig = details.productTemplate
            (controller.onChange as () -> Unit).invoke()
        }
    }

    // Database-backed variant: the same slots hold the adapter and the prepared statements
    constructor(database: AppDatabase2) {
        // Only in this variant does parser work, because purchaseDetails holds the ValueConverter,
        // and database returns the database kept in dataStore.
        purchaseDetails = ValueConverter()
        dataStore = database
        fragment = EntityAdapter(this, database, 2)
        dialogController = PreparedQuery(database, false, 16)
        offlineSnackbar = PreparedQuery(database, false, 17)
        fragmentSnackbar = PreparedQuery(database, false, 18)
        // The card slots hold entity statements here, so bind, routeCard() and updateRouteCard
        // would fail their casts on this variant.
        activity = EntityStatement(database, 1)
        onChange = EntityStatement(database, 2)
        routeCard = EntityStatement(database, 3)
        passengersView = EntityStatement(database, 4)
        productListCard = EntityStatement(database, 5)
    }

    // Paging variant: the same slots hold the differ state and its listeners
    constructor(
        diffCallback: ItemDiffCallback?,
        updateCallback: UpdateCallback?,
        differContext: DispatchContext,
        storedContext: DispatchContext?
    ) {
        dataStore = diffCallback
        fragment = updateCallback
        purchaseDetails = storedContext
        // Starts as a state holding false.
        dialogController = FlowKit.mutableStateOf(false)
        offlineSnackbar = PagingDiffer(this, differContext)
        fragmentSnackbar = AtomicInteger(0)
        // Wraps the differ's update stream in a SourceFlow and buffers it before a PageCollector
        // consumes it.
        val updates = FlowKit.buffer(SourceFlow((offlineSnackbar as PagingDiffer).updates, 0), -1)
        val collector = PageCollector(updates, null, this)
        val collectingFlow = CollectingFlow(collector, 3)
        val defaultDispatcher = Dispatchers.Default
        // Collection starts in the global scope during construction, so it is not tied to any view
        // or fragment lifecycle.
        FlowKit.launchIn(collectingFlow, Scopes.global)
        val loadState = (offlineSnackbar as PagingDiffer).loadState
        ReadOnlyState(loadState)
        activity = AtomicReference<Any?>(null)
        onChange = CopyOnWriteArrayList<Any?>()
        routeCard = BoundAction(this, 7)
        val initialStates = LoadStates.IDLE
        // The load state cell starts at LoadStates.IDLE.
        passengersView = StateCell(initialStates)
        productListCard = DifferListener(this)
    }
}
