/*
 * Shows the realtime lines of one stop, read from the activity intent under "s", and refreshes
 * them through FavoritesRefresher. onViewCreated sets the action bar title to the stop name,
 * attaches a StopAdapter and loads the stored realtime favorites, then starts the fetch. If the
 * intent carries no stop, none of this happens. A result for request 4100 carries a stop in its
 * "returnPackage" bundle and triggers a new fetch. The three controllers made in onCreate are
 * handed to the fetch's FragmentCallback.
 */
package no.calvadex.mobile.activity.fragment

import app.ticket.list.StopAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity as ActivityCallbacks
import app.purchase.FragmentCallback
import app.ui3.FragmentErrorStateHandler
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import launch.CoroutineLauncher
import favorites.ContextUtils
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import favorites.FavoriteSource
import app.ticket2.StopSummary
import app.account.FavoritesRefresher
import actionbar.setActionBarTitleText
import extensions.viewBinding
import app.annotations2.LazyFactory

class NewRealtimeFavoriteFragment : FragmentControllerBase(R.layout.new_realtime_favorite_fragment) {

    val binding by viewBinding(NewRealtimeFavoriteFragmentBinder)
    /**
     * Read lazily, on first use, from the activity's intent (LazyFactory's last branch, any kind
     * after 28); UNKNOWN when the intent names none.
     */
    internal val source: FavoriteSource by lazy(LazyThreadSafetyMode.NONE) { LazyFactory(this, 29).invoke() as FavoriteSource }
    lateinit var dialogController: PasswordErrorController
    lateinit var offlinePageController: FragmentErrorStateHandler
    lateinit var offlineSnackbarController: OfflineSnackbarController

    /**
     * Returns early when detached. The stop is passed to FragmentCallback in a Bundle under "s",
     * alongside the FavoritesRefresher built for the same stop.
     */
    private fun fetchLinesForStop(stop: StopSummary) {
        val context = context ?: return
        CoroutineLauncher.launch(dataStoreManager, fragmentTraceId, FragmentCallback(context,this, dialogController, offlinePageController, Bundle().apply { putParcelable("s", stop) }), FavoritesRefresher(stop, dataStoreManager, fragmentTraceId, null))
    }

    private fun setupRealtimeFavoritesView() {
        val context = context ?: return // Fragment is not attached
        binding.recyclerRealtimeFavorites.adapter = StopAdapter(true, false, RealtimeFavoriteActionHandler(this, context))
        ContextUtils.loadRealtimeFavorites(context, fragmentTraceId, this)
    }

    /**
     * For 4100, a missing piece (no data, no "returnPackage" bundle, or no "s" stop) returns
     * before super is called. When all are present, and for every other code,
     * super.onActivityResult still runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            4100 -> {
                if (data == null) return
                val bundle = data.getBundleExtra("returnPackage") ?: return
                val stop: StopSummary = bundle.getParcelable("s") ?: return
                fetchLinesForStop(stop)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Controllers are registered before super.onCreate; offlinePageController is tied to the
     * R.id.offlinePage view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        dialogController = addController(PasswordErrorController(this, dataStoreManager, fragmentTraceId))
        offlinePageController = addController(FragmentErrorStateHandler(this, R.id.offlinePage))
        offlineSnackbarController = addController(OfflineSnackbarController(this))
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stop : StopSummary = activity?.intent?.getParcelableExtra("s") ?: return
        (activity as? ActivityCallbacks)?.setActionBarTitleText(stop.stopName, true)
        setupRealtimeFavoritesView()
        fetchLinesForStop(stop)
    }

    companion object {
        private val TAG = NewRealtimeFavoriteFragment::class.java.name
    }
}
