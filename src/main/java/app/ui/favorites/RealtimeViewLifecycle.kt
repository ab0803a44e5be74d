/*
 * Forwards the host fragment's lifecycle events to one of four views, chosen once by kind; each
 * callback casts target to that kind's view type, and kinds a callback doesn't list get no action
 * from it. The favorites and nearby views share one pattern: onResume posts a DispatchRunnable
 * only when the view's stateHolder is empty and stores it there, and onPause removes that
 * callback, marks it not ready and empties the holder so the next resume can post again. The route
 * selection view reacts to two result codes and one permission code, and on resume either queues
 * an update task or deactivates its route controller. The zone map view starts a coroutine that
 * builds the map when it has no active request.
 */
package app.ui.favorites

import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout
import app.account.ZoneMapBuilder
import app.ui3.FragmentController
import app.ui5.ViewUpdateTask
import app.ui.DispatchRunnable
import app.ui2.AppLog
import app.routecard.RouteSelectionView
import app.distance.RouteSearch
import app.location.model.StopItem
import app.model.parcel.ThirdPartyLauncherRequest
import app.data2.ProductCursorMapper
import app.purchase.FragmentCallback
import no.calvadex.mobile.activity.ThirdPartyLauncherActivity
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.view.module.realtime.RealtimeFavoritesView
import no.calvadex.mobile.view.module.realtime.RealtimeNearbyView
import no.calvadex.mobile.view.zoneMap.ZoneMapView
import launch.CoroutineLauncher

/**
 * Lifecycle callbacks for several views.
 *
 *  [kind] selects the view held in [target]:
 *   0  RealtimeFavoritesView
 *   1  RealtimeNearbyView
 *   2  RouteSelectionView
 *   other  ZoneMapView
 */
class RealtimeViewLifecycle(
    val target: LinearLayout,
    host: FragmentControllerBase,
    val kind: Int,
) : FragmentController(host) {

    /**
     * Fixes kind at 2, so target is always a RouteSelectionView; note the view comes second here
     * but first in the primary constructor.
     */
    constructor(host: FragmentControllerBase, view: RouteSelectionView) : this(view, host, 2)

    /** The screen the view is on (the host fragment), as dialogs over the view are shown on it. */
    val fragment: FragmentControllerBase
        get() = hostFragment as FragmentControllerBase

    /**
     * Every result is logged with the view's trace id before any code is checked, so results that
     * trigger nothing still leave a log line.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (kind) {
            0 -> {
                val view = target as RealtimeFavoritesView
                AppLog.logInfoWithTraceId(
                    "RealtimeFavoritesView",
                    "Got activityResult requestCode $requestCode/ resultCode: $resultCode",
                    view.traceId,
                    true
                )
                // Only request code 26 triggers work, and it is posted to the view's queue rather
                // than run inside the result callback; the nearby branch below does the same with
                // task argument 3.
                if (requestCode == 26) {
                    view.post(ViewUpdateTask(view, 2))
                }
            }

            1 -> {
                val view = target as RealtimeNearbyView
                AppLog.logInfoWithTraceId(
                    "RealtimeNearbyView",
                    "Got activityResult requestCode $requestCode/ resultCode: $resultCode",
                    view.traceId,
                    true
                )
                if (requestCode == 26) {
                    view.post(ViewUpdateTask(view, 3))
                }
            }

            2 -> {
                val subject = target as RouteSelectionView
                AppLog.logInfoWithTraceId(
                    "ub.s",
                    "Got activityResult requestCode $requestCode/ resultCode: $resultCode",
                    subject.purchaseDetails.traceId,
                    true
                )
                // Two codes act, each only with RESULT_OK: 3053 opens the third-party launcher and
                // 4042 asks the view for a route; any other code or result is only logged.
                if (requestCode != 3053) {
                    if (requestCode == 4042 && resultCode == Activity.RESULT_OK) {
                        subject.requestRoute()
                    }
                } else if (resultCode == Activity.RESULT_OK) {
                    // Each guard returns silently: no context, a route that isn't a RouteSearch,
                    // or either endpoint that isn't a StopItem means nothing is launched.
                    val context = hostFragment.context ?: return
                    val routeItem = subject.purchaseDetails.route
                    if (routeItem !is RouteSearch) return
                    val searchRoute = routeItem
                    val start = searchRoute.fromLocation as? StopItem ?: return
                    val end = searchRoute.toLocation as? StopItem ?: return
                    // The request carries the two stops and the search route; the fourth argument
                    // is passed as null.
                    val request = ThirdPartyLauncherRequest(
                        start,
                        end,
                        searchRoute.searchRoute,
                        null
                    )
                    val intent = Intent(context, ThirdPartyLauncherActivity::class.java)
                    // The launcher activity receives the request as an extra under this fixed key.
                    intent.putExtra("Q8.T", request)
                    hostFragment.startActivity(intent)
                }
            }
        }
    }

    override fun onPause() {
        when (kind) {
            0 -> {
                val view = target as RealtimeFavoritesView
                // Removing the queued callback keeps it from running while paused; clearing
                // stateHolder through the task's own target is what lets onResume, or
                // FavoritesDataCallback, queue a fresh one.
                view.removeCallbacks(view.stateHolder)
                val state = view.stateHolder
                if (state != null) {
                    state.ready = false
                    (state.target as RealtimeFavoritesView).stateHolder = null
                }
            }

            1 -> {
                val view = target as RealtimeNearbyView
                view.removeCallbacks(view.stateHolder)
                val state = view.stateHolder
                if (state != null) {
                    state.ready = false
                    (state.target as RealtimeNearbyView).stateHolder = null
                }
            }
        }
    }

    /**
     * Only the route selection view handles permission results; request code 1 refreshes its
     * views, and every code is logged first.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (kind) {
            2 -> {
                AppLog.logInfo(
                    "ub.s",
                    "Got RequestPermissions requestCode $requestCode",
                    true
                )
                if (requestCode == 1) {
                    (target as RouteSelectionView).refreshViews()
                }
            }
        }
    }

    override fun onResume() {
        when (kind) {
            0 -> {
                val view = target as RealtimeFavoritesView
                // The null check stops a second task from being queued when resume repeats without
                // a pause, or when FavoritesDataCallback has already queued one through the same
                // holder.
                if (view.stateHolder == null) {
                    val task = DispatchRunnable(view, "onResume", 2)
                    view.stateHolder = task
                    view.post(task)
                }
            }

            1 -> {
                val view = target as RealtimeNearbyView
                if (view.stateHolder == null) {
                    val task = DispatchRunnable(view, "onResume", 3)
                    view.stateHolder = task
                    view.post(task)
                }
            }

            2 -> {
                val subject = target as RouteSelectionView
                // A nonzero pendingRequestCode skips the resume work once; it is reset to 0 on
                // every resume, so only the first resume after it is set is skipped.
                if (subject.pendingRequestCode == 0) {
                    // If the action is active or either endpoint is already entered, an update
                    // task is queued; otherwise the route controller is switched off and the views
                    // refresh at once.
                    if (subject.purchaseDetails.action.isActive()
                        || subject.enteredRoute.fromLocation != null
                        || subject.enteredRoute.toLocation != null
                    ) {
                        subject.post(ViewUpdateTask(subject, 4))
                    } else {
                        subject.routeController.setActive(false)
                        subject.refreshViews()
                    }
                }
                subject.pendingRequestCode = 0
            }

            else -> {
                val subject = target as ZoneMapView
                // Runs only with no active request; a missing context, a context that isn't an
                // Activity, or no product owner each return without launching.
                if (subject.activeRequest == null) {
                    val context = subject.context ?: return
                    val activity = context as? Activity ?: return
                    val productOwner =
                        subject.newPurchaseDetails.productTemplate?.productOwner
                            ?: return
                    val data = subject.dataStoreManager
                    val fragment = subject.fragment
                    val dialogController = subject.dialogController
                    val offlinePageController = subject.offlinePageController
                    val feature = FragmentCallback(
                        context,
                        subject,
                        fragment,
                        dialogController,
                        offlinePageController
                    )
                    val mapper = ProductCursorMapper(
                        2,
                        activity,
                        subject
                    )
                    // The launch pairs FragmentCallback as the result handler with a
                    // ZoneMapBuilder for the product owner's id, the same handler-plus-task shape
                    // RowClickListener uses for favorites.
                    CoroutineLauncher.launch(
                        data,
                        subject.traceId,
                        feature,
                        ZoneMapBuilder(
                            data,
                            subject.traceId,
                            productOwner.ownerId,
                            mapper,
                            null
                        )
                    )
                }
            }
        }
    }
}
