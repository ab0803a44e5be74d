/*
 * Turns result events for the location picker's stop or zone list into an observer setup, a
 * progress, error or offline page, or a hand-off of a system error to the fragment.
 */
package no.calvadex.mobile.activity.fragment

import androidx.lifecycle.LiveData as M_2
import events.ResultEvent
import events.ResultEventAppError
import events.ResultEventObserver
import events.ResultEventSystemError
import events.ResultEventType
import kotlin.jvm.internal.Ref
import offline.showError

// mode 0 handles the stop list, any other mode the zone list
class PickLocationStateHandler(private val fragment: PickLocationFragment, private val observerRef: Ref.ObjectRef<Any?>, private val mode: Int) : Function1<ResultEvent, Unit> {
    override fun invoke(event: ResultEvent) {
        // In zone mode every event except START hides the offline page first, while stop mode
        // leaves the page as it is.
        if (mode != 0 && event.eventType != ResultEventType.START) {
            fragment.offlinePageController.hideAll()
        }
        // The error and offline pages get 4083 in stop mode and 4084 otherwise.
        val requestCode = if (mode == 0) 4083 else 4084
        val data = event.eventData
        // Branches on the ordinal, so reordering ResultEventType changes which branch runs.
        // Ordinal 1 and any ordinal above 5 do nothing.
        when (event.eventType.ordinal) {
            0 -> {
                (data as? ResultEventObserver)?.let {
                    val observer = it.observer as M_2<*>?
                    if (observer != null) {
                        if (mode == 0) {
                            PickLocationFragment.`setupObserver$setupStopObserver$setupObserver`(fragment, observerRef, observer)
                        } else {
                            PickLocationFragment.`setupObserver$setupZoneObserver$setupObserver$5`(fragment, observerRef, observer)
                        }
                    }
                }
            }
            2 -> fragment.offlinePageController.showProgress(2131951991)
            3 -> {
                // Error events whose data is not a ResultEventAppError, or whose appError is null,
                // are ignored.
                val error = (data as? ResultEventAppError)?.appError
                error?.let {
                    fragment.offlinePageController.showError(it, requestCode)
                }
            }
            4 -> fragment.offlinePageController.showOfflinePage(requestCode, null)
            5 -> {
                // As with app errors, a missing serverException leaves the fragment untouched.
                val systemError = (data as? ResultEventSystemError)?.serverException
                systemError?.let {
                    fragment.handleSystemException(it)
                }
            }
        }
    }
}
