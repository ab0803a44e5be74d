/*
 * Shows the user's favorites in a list that is bound from a layout through a generated binding.
 * During creation, the fragment registers a dialog controller, an offline snackbar controller and
 * an offline banner handler with the base class. Once the view exists, the favorites view is set
 * up with the dialog controller and a favorite source that is built lazily.
 */
package no.calvadex.mobile.activity.fragment

import android.os.Bundle
import android.view.View
import app.binding.FavoritesViewBinding
import app.ui3.FragmentErrorStateHandler
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.annotations2.LazyFactory
import favorites.FavoriteSource
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import app.context.FragmentStateChecker

/**
 * Fragment for displaying favorites in a list.
 */
class ListRealtimeFavoritesFragment : FragmentControllerBase(R.layout.list_realtime_favorites_fragment) {

    /** Automatic view binding object. */
    private val binding: FavoritesViewBinding by FragmentStateChecker.viewBinding(this, RealtimeFavoritesBinder)

    /** Dialog controller. */
    lateinit var dialogController: PasswordErrorController

    /** Offline snackbar controller. */
    lateinit var offlineSnackbarController: OfflineSnackbarController

    /** Offline Banner controller. */
    lateinit var offlinePageController: FragmentErrorStateHandler

    /** Favorite source for content. */
    private val source: FavoriteSource by lazy { LazyFactory(this, 26).invoke() as FavoriteSource }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Declare Controllers
        dialogController = addController(PasswordErrorController(
            this, dataStoreManager, fragmentTraceId
        ))
        offlineSnackbarController = addController(OfflineSnackbarController(this))
        offlinePageController = addController(FragmentErrorStateHandler(this, R.id.offline_banner_placeholder))
        // All three controllers are added before super.onCreate, so they are already registered
        // when the base class's own onCreate runs.
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Update state
        setupRealtimeFavorites()
    }

    /** Set up the favorites view with the [FavoriteSource]. */
    private fun setupRealtimeFavorites() {
        // Reading source here runs its lazy initializer, so the FavoriteSource is first built on
        // the first view creation and then reused for the fragment's lifetime.
        binding.favorites.setup(dialogController, true, source)
    }

    companion object {
        private val TAG: String? = ListRealtimeFavoritesFragment::class.java.name
    }
}
