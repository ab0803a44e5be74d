/*
 * Shows the user's realtime favourite stops as a list inside a LinearLayout and sends row actions
 * to background tasks. Hilt supplies the data store component in init. setup must then run once,
 * because every companion helper reads the lateinit fields it assigns. setup inflates the binding,
 * registers controllers on the owning fragment, attaches a StopAdapter and launches the first
 * load. The @JvmStatic companion helpers switch the screen between the list and an info group of
 * notice cards, start save and delete tasks with this view's traceId, and offer a retry snackbar.
 */
package no.calvadex.mobile.view.module.realtime

import androidx.core.view.descendants
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.binding.ListItemBinding
import app.bridge.NotificationAction as ActionItem
import launch.CoroutineLauncher
import snackbars.SnackbarHelper
import app.datastore.AppComponents as DataStoreManager
import app.di.TaskComponent as ViewComponentImpl
import app.lists.ListUpdateRunnable
import favorites.FavoriteSource
import app.account.EntityDeleteTask
import app.account.EntitySaveTask as FavoriteAdder
import app.account.NearbyStopsLoader
import util.StringUtils
import app.ticket.list.StopAdapter
import app.ui.favorites.RealtimeDataHandler as FavoriteCallback
import app.ui.favorites.FavoritesUpdateCallback as FavoriteDeleteCallback
import app.ui.favorites.CardNotificationFunction as FavoritePredicate
import app.ui.favorites.FavoritesComponent
import app.ui.favorites.RealtimeViewLifecycle as FavoritesInitController
import app.ui.favorites.FavoritesDataCallback as FavoritesSetupCallback
import app.ui.favorites.RealtimeClickHandler
import app.ui3.ErrorStateHandler
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.ui3.SnackbarAction
import app.ui.DispatchRunnable
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.CardPanelAction
import no.calvadex.mobile.activity.fragment.FragmentLookup
import no.calvadex.mobile.activity.fragment.ListRealtimeFavoritesFragment
import no.calvadex.mobile.activity.fragment.ViewTicketFragment
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.view.module.CardNotificationPanel

/**
 * Implements GeneratedComponentManager so that Hilt can reach a view-scoped component through
 * generatedComponent().
 */
class RealtimeFavoritesView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs),
    GeneratedComponentManager<Any> {
    internal lateinit var binding: ListItemBinding
    internal lateinit var dialogController: PasswordErrorController
    internal lateinit var offlineSnackbarController: OfflineSnackbarController
    internal lateinit var offlineCardController: ErrorStateHandler

    internal lateinit var source: FavoriteSource

    /**
     * These two fields must stay above init. Kotlin runs property initializers and init blocks in
     * source order, so if they were declared below init, their initializers would reset them after
     * init had set them.
     */
    private var injected = false
    private var _componentManager: ViewComponentManager? = null
    lateinit var dataStoreManager: DataStoreManager

    /**
     * Creates the ViewComponentManager on the first call and reuses it afterwards. init is the
     * first caller, so the manager exists from construction on.
     */
    override fun generatedComponent(): Any? {
        if (_componentManager == null) {
            _componentManager = ViewComponentManager(this, false)
        }
        return _componentManager!!.generatedComponent()
    }

    /**
     * Assigned by setup. It switches the adapter into edit mode and, inverted, controls whether
     * row arrows show.
     */
    public var editable = false

    init {
        if (!injected) {
            injected = true
            // The generated component must implement both FavoritesComponent and
            // ViewComponentImpl. If it does not, either cast throws ClassCastException while the
            // view is being constructed.
            dataStoreManager = ((generatedComponent() as FavoritesComponent) as ViewComponentImpl).app.DataStoreManager()
        }
    }

    // The owning fragment is resolved on first use
    private val fragmentHolder = lazy(FragmentLookup(this, 9))
    /**
     * Built once per view and passed to every task this view launches, so its loads, saves and
     * deletes share one id.
     */
    internal val traceId = TraceId(StringUtils.build(StringBuilder("kkdroid-")))
    internal var stateHolder: DispatchRunnable? = null

    /**
     * Each read goes through the lazy holder, so the lookup runs only on the first access, whether
     * that comes from setup or from a companion helper.
     */
    private val fragment: FragmentControllerBase get() = fragmentHolder.value as FragmentControllerBase

    /**
     * Hides only the list and its title. The info group keeps whatever visibility it had, and
     * bindFavorites sets that separately.
     */
    public fun hideContent() {
        binding.recyclerView.apply {
            this.visibility = View.GONE
        }
        binding.title.visibility = View.GONE
    }

    /**
     * Must run before any companion helper, since those read binding, dialogController and
     * offlineSnackbarController. Calling it again would register a second set of controllers on
     * the fragment.
     */
    fun setup(dialogController: PasswordErrorController, editable: Boolean, source: FavoriteSource) {
        this.dialogController = dialogController
        this.source = source
        this.editable = editable

        // Must come before the adapter assignment below, which reads binding.recyclerView.
        binding = ListItemBinding.inflate(LayoutInflater.from(context), this)

        fragment.addController(FavoritesInitController(this, fragment, 0))
        offlineSnackbarController = fragment.addController(OfflineSnackbarController(fragment))
        offlineSnackbarController.setListener(null)

        offlineCardController = fragment.addController(ErrorStateHandler(fragment, R.id.button_offline_retry))
        offlineCardController.setListener(null)

        visibility = View.VISIBLE

        // Edit mode and arrows exclude each other. editable=true gives an editable list with no
        // arrows, and false gives arrows with no edit mode.
        val adapter = StopAdapter(isEdit = editable, isArrowVisible = !editable,
            onClick = RealtimeClickHandler(this, 0))
        binding.recyclerView.apply {
            this.adapter = adapter
        }

        // Starts the first load immediately. Its callback receives offlineCardController, so this
        // must stay after that field is assigned above.
        val callback = FavoritesSetupCallback(this, context, offlineCardController)
        CoroutineLauncher.launch(dataStoreManager, traceId, callback, NearbyStopsLoader(true, null))
    }

    /** A load has ended (or failed): the rows stop showing that they wait for departures. */
    fun onLoadFinished() {
        (binding.recyclerView.adapter as? StopAdapter)?.finishLoading()
    }

    companion object {
        @JvmStatic
        public fun fragmentOf(view: RealtimeFavoritesView): FragmentControllerBase {
            return view.fragment
        }

        /**
         * Posts the new list to the RecyclerView and switches between two states. An empty list
         * shows the info group and hides the list and title, and a non-empty list does the
         * reverse. Because the update is posted, it runs on a later pass of the UI thread's queue,
         * after the visibility changes below.
         */
        @JvmStatic
        public fun bindFavorites(view: RealtimeFavoritesView, list: List<RealtimeFavoriteItem>) {
            val holder = view.binding
            holder.recyclerView.post(ListUpdateRunnable(2, view, list))

            if (list.isEmpty()) {
                // Only add a card when no view in the info group matches the filter yet
                val found = holder.infoGrp.descendants.filter(FavoritePredicate.FILTER).any()

                // descendants walks the whole subtree and any() stops at the first match. This
                // keeps repeated empty binds from stacking duplicate cards.
                if (!found) {
                    // Check if context is not null
                    view.context?.run {
                        // Only these two fragment types get a card. On any other fragment, no card
                        // is added, but the info group is still made visible and the list hidden
                        // below.
                        when {
                            // If ListRealtimeFavoritesFragment is loaded, notify the user about missing favorites
                            view.fragment is ListRealtimeFavoritesFragment -> {
                                val notification = CardNotificationPanel(this, null)

                                notification.apply {
                                    title = getString(R.string.card_favorite_add_title)
                                    message = getString(R.string.card_favorite_add_body)
                                    // The list screen's card has no action items, unlike the
                                    // ticket screen's card, which gets two.
                                    addActionLink(null, null)
                                }

                                notification.visibility = View.VISIBLE

                                view.binding.infoGrp.addView(notification)
                                view.binding.infoGrp.visibility = View.VISIBLE
                            }
                            // If Ticket view is loaded, notify the user about missing favorites unless dismissed for good
                            view.fragment is ViewTicketFragment -> {
                                val sharedPrefs = StringUtils.getPreferences(this, StringBuilder(),
                                    "_preferences", 0, "getSharedPreferences(...)")
                                // getBoolean returns false when the key is absent, so the card
                                // keeps appearing until true is stored under this key.
                                val dontShowAgain = sharedPrefs.getBoolean(
                                    "add_favorites_card_do_not_show_again",
                                    false)

                                if (!dontShowAgain) {
                                    val notification = CardNotificationPanel(this, null)

                                    notification.apply {
                                        title = getString(R.string.card_favorite_add_title)
                                        message = getString(R.string.card_favorite_add_body)

                                        addActionLink(
                                            ActionItem(getString(R.string.add_favourite), FavoritePredicate.ADD_ACTION),
                                            ActionItem(getString(R.string.not_now), CardPanelAction(this, 2))
                                        )
                                    }

                                    notification.visibility = View.VISIBLE

                                    view.binding.infoGrp.addView(notification)
                                    view.binding.infoGrp.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }

                // Always set visibility
                view.binding.infoGrp.visibility = View.VISIBLE
                view.hideContent()
            } else {
                // The info group is hidden here, but its cards are not removed. They reappear on
                // the next empty bind, and their presence stops the filter check from adding
                // another card.
                view.binding.infoGrp.visibility = View.GONE

                view.binding.title.visibility = View.VISIBLE
                view.binding.recyclerView.visibility = View.VISIBLE
            }
        }

        /**
         * Launches an EntityDeleteTask for the row's favourite. The callback receives the adapter
         * position, the item, the fragment and both controllers, so it can act on that same row.
         */
        @JvmStatic
        public fun updateFavorite(view: RealtimeFavoritesView, adapterPosition: Int, item: RealtimeFavoriteItem) {
            val realtimeFavorite = item.realtimeFavorite

            val callback = FavoriteDeleteCallback(view, realtimeFavorite, adapterPosition, item,
                view.context, view.fragment, view.dialogController, view.offlineSnackbarController)

            CoroutineLauncher.launch(view.dataStoreManager, view.traceId, callback,
                EntityDeleteTask(realtimeFavorite, view.traceId, null))
        }

        /**
         * SnackbarHelper.make may return null, and then nothing is shown and no retry is offered.
         * The retry action carries this view, the position and the item, so it targets the same
         * row.
         */
        @JvmStatic
        public fun showErrorSnackbar(view: RealtimeFavoritesView, position: Int, item: RealtimeFavoriteItem) {
            val text = view.context.getString(R.string.unable_to_delete_favorite)

            val snackbar = SnackbarHelper.make(
                text, view.fragment, 5000)

            if (snackbar != null) {
                snackbar.h(R.string.try_again, SnackbarAction(view, position, 3, item))
                view.fragment.fragmentSnackbar.show(snackbar)
            }
        }

        /**
         * Launches a save task (EntitySaveTask, imported as FavoriteAdder) for the row's
         * favourite. With a null context, nothing is launched and no error is shown.
         */
        @JvmStatic
        public fun toggleFavorite(view: RealtimeFavoritesView, position: Int, item: RealtimeFavoriteItem) {
            val context = view.context
            if (context != null) {
                val realtimeFavorite = item.realtimeFavorite

                val callback = FavoriteCallback(context, view, position, realtimeFavorite,
                    view.fragment, view.dialogController, view.offlineSnackbarController)

                CoroutineLauncher.launch(view.dataStoreManager, view.traceId,
                    callback, FavoriteAdder(realtimeFavorite, view.traceId, null))
            }
        }
    }
}
