/*
 * Handles the result of an async pickup code request. Errors go to the fragment's dialog
 * controller, and returned data is observed through an ObserverAdapter that forwards to a
 * PickupCodeCallback built with useCache and cacheKey.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import androidx.lifecycle.LiveData
import network.request.AsyncDataCallback
import app.datetime.picker.ObserverAdapter
import app.misc.PickupCodeCallback
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import no.calvadex.mobile.exception.AppException

class PickupCodeDataObserver(
    context: Context,
    private val pickupFragment: ViewPickupCodeFragment,
    private val useCache: Boolean,
    private val cacheKey: String,
    dialogController: PasswordErrorController,
    snackbarController: OfflineSnackbarController,
) : AsyncDataCallback(
        context,
        pickupFragment,
        dialogController,
        snackbarController,
    ) {
    override fun onAppError(error: AppException) {
        // 3030 equals RD_DB_EXCEPTION_FINISH_ON_CLOSE in BaseScreenFragment.
        pickupFragment.dialogController.showException(error, 3030)
    }

    override fun onData(data: Any?) {
        // A plain as cast, so this throws if data is null or is not LiveData.
        val resultsData = data as LiveData<*>
        // viewLifecycleOwner throws IllegalStateException when the fragment has no view, so this
        // must run between onCreateView and onDestroyView.
        val viewLifecycleOwner = pickupFragment.viewLifecycleOwner

        val observer: PickupCodeCallback =
            PickupCodeCallback(pickupFragment, useCache, cacheKey)
        val adapter: ObserverAdapter =
            ObserverAdapter(
                9,
                observer,
            )

        // Bound to the view's lifecycle, so delivery stops and the observer is removed once the
        // view is destroyed.
        resultsData.observe(
            viewLifecycleOwner,
            adapter,
        )
    }
}
