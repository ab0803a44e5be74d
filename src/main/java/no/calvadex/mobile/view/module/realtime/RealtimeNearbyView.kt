/*
 * Shows nearby stops using the same list binding and StopAdapter as the favourites view, and lets
 * each row be toggled as a favourite. Hilt supplies the data store component in init. setup must
 * run before any companion helper, since it assigns the lateinit binding and controllers they
 * read. Unlike the favourites view, setup starts no load and instead registers the screen through
 * DimenUtils. A toggle flips the row's flag locally, then launches a NearbyStopsLoader whose
 * result goes to FavoriteCallbackNearby.
 */
package no.calvadex.mobile.view.module.realtime

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.binding.ListItemBinding
import launch.CoroutineLauncher
import app.datastore.AppComponents as DataStoreManager
import app.di.TaskComponent as ViewComponentImpl
import analytics.Analytics as DimenUtils
import app.account.NearbyStopsLoader
import util.StringUtils
import app.ticket.list.StopAdapter
import app.ui.favorites.RealtimeDataHandler as FavoriteCallbackNearby
import app.ui.favorites.RealtimeViewLifecycle as FavoritesInitController
import app.ui.favorites.NearbyComponent
import app.ui.favorites.RealtimeClickHandler
import app.ui3.FragmentErrorStateHandler
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.ui.DispatchRunnable
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.FragmentLookup
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.restful.TraceId

class RealtimeNearbyView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs),
    GeneratedComponentManager<Any> {
    internal lateinit var binding: ListItemBinding
    internal lateinit var dialogController: PasswordErrorController
    internal lateinit var offlineSnackbarController: OfflineSnackbarController
    internal lateinit var offlinePageController: FragmentErrorStateHandler

    /**
     * Must stay declared above init, because initializers and init blocks run in source order. If
     * moved below, these fields would be reset after init had used them.
     */
    private var injected = false
    private var _componentManager: ViewComponentManager? = null
    lateinit var dataStoreManager: DataStoreManager

    override fun generatedComponent(): Any? {
        if (_componentManager == null) {
            _componentManager = ViewComponentManager(this, false)
        }
        return _componentManager!!.generatedComponent()
    }

    init {
        if (!injected) {
            injected = true
            // Throws ClassCastException during construction if the generated component does not
            // implement both NearbyComponent and ViewComponentImpl.
            dataStoreManager = ((generatedComponent() as NearbyComponent) as ViewComponentImpl).app.DataStoreManager()
        }
    }

    // The owning fragment is resolved on first use
    private val fragmentHolder = lazy(FragmentLookup(this, 10))
    /**
     * One id per view instance, shared by every task launched from it.
     */
    internal val traceId = TraceId(StringUtils.build(StringBuilder("kkdroid-")))
    internal var stateHolder: DispatchRunnable? = null

    /**
     * The lookup runs only on the first read; later reads reuse the resolved value.
     */
    private val fragment: FragmentControllerBase get() = fragmentHolder.value as FragmentControllerBase


    /**
     * Must run once before any companion helper. A second call would register another set of
     * controllers on the fragment.
     */
    fun setup(dialogController: PasswordErrorController) {
        this.dialogController = dialogController
        binding = ListItemBinding.inflate(LayoutInflater.from(context), this)

        fragment.addController(FavoritesInitController(this, fragment, 1))

        offlineSnackbarController = fragment.addController(OfflineSnackbarController(fragment))
        offlineSnackbarController.setListener(null)

        offlinePageController = fragment.addController(FragmentErrorStateHandler(fragment, R.id.button_offline_retry))
        offlinePageController.setListener(null)

        visibility = View.VISIBLE

        // Always in edit mode with arrows hidden, the same as the favourites view with
        // editable=true.
        val adapter = StopAdapter(isEdit = true, isArrowVisible = false, onClick = RealtimeClickHandler(this, 1))
        binding.recyclerView.apply {
            this.adapter = adapter
        }

        DimenUtils.registerScreen(context, traceId, fragment)
    }

    companion object {
        @JvmStatic
        public fun fragmentOf(view: RealtimeNearbyView): FragmentControllerBase {
            return view.fragment
        }

        /**
         * Flips isFavorite before launching, so the item already holds the new state when the
         * callback runs. Unlike the favourites version, there is no null-context check here.
         */
        @JvmStatic
        public fun toggleFavorite(view: RealtimeNearbyView, position: Int, item: RealtimeFavoriteItem) {
            val realtimeFavorite = item.realtimeFavorite
            realtimeFavorite.isFavorite = !realtimeFavorite.isFavorite

            val callback = FavoriteCallbackNearby(realtimeFavorite, view, position, view.context, view.fragment,
                view.dialogController, view.offlineSnackbarController)

            // Passes false to NearbyStopsLoader, whereas the favourites setup passes true.
            CoroutineLauncher.launch(view.dataStoreManager, view.traceId, callback, NearbyStopsLoader(false, null))
        }

        /** A load has ended (or failed): the rows stop showing that they wait for departures. */
        @JvmStatic
        fun finishLoading(view: RealtimeNearbyView) {
            (view.binding.recyclerView.adapter as? StopAdapter)?.finishLoading()
        }

        /**
         * Hides only the list and its title; the view itself stays visible.
         */
        @JvmStatic
        public fun hideContent(view: RealtimeNearbyView) {
            view.binding.recyclerView.visibility = View.GONE
            view.binding.title.visibility = View.GONE
        }
    }
}
