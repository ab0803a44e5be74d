/*
 * Handles the result of a stop or zone lookup made for search suggestions: kind 0 expects a list
 * of StopItem, and any other kind a list of ZoneItem. Each name is added to the fragment's
 * searchableContent, and the suggestion search then runs again for the query. In both kinds errors
 * are logged and shown as a toast; kind 0 also passes the fragment's trace ID to the log.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import app.location.model.StopItem
import app.location.model.ZoneItem
import network.request.ExceptionRequest
import no.calvadex.mobile.exception.AppException
import app.ui2.AppLog

class PickLocationSearchCallback(
    private val context: Context?,
    private val fragment: PickLocationFragment,
    private val query: String?,
    private val kind: Int
) : ExceptionRequest(0, context, false) {

    override fun onAppError(e: AppException) {
        when (kind) {
            0 -> {
                AppLog.logWarnWithThrowable(PickLocationFragment.TAG, e.toString(), e, fragment.fragmentTraceId, true)
                fragment.dialogController.showErrorToast(e)
            }
            else -> {
                AppLog.logWarnThrowable(PickLocationFragment.TAG, e.toString(), e, true)
                fragment.dialogController.showErrorToast(e)
            }
        }
    }

    override fun onData(data: Any?) {
        when (kind) {
            0 -> {
                // Only the List type is checked here; an element of another type fails when the
                // loop reads it.
                @Suppress("UNCHECKED_CAST")
                data as List<StopItem>
                for (item in data) {
                    fragment.searchableContent.add(item.stop.name)
                }
                // Runs once, after every name has been added, so the search sees the whole batch.
                PickLocationFragment.runSuggestionSearch(query, fragment, context)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                data as List<ZoneItem>
                for (item in data) {
                    fragment.searchableContent.add(item.zone.name)
                }
                PickLocationFragment.runSuggestionSearch(query, fragment, context)
            }
        }
    }
}
