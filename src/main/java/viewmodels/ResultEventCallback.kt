/*
 * Turns a loader's callbacks into ResultEvent values on one MutableLiveData, which the stop and
 * zone readers hand back at once and fill later. Kind 0 serves stop searches, and any other kind
 * serves zone searches. The two differ only in the item type of results and in the request checked
 * on show. Every event is set with setValue, so these callbacks must arrive on the main thread.
 */
package viewmodels

import android.content.Context
import androidx.lifecycle.LiveData as M_2
import androidx.lifecycle.MutableLiveData as S_2
import app.location.model.StopRequest
import app.location.model.ZoneRequest
import app.location.model.StopItem
import app.location.model.ZoneItem
import no.calvadex.mobile.activity.fragment.StopResult
import no.calvadex.mobile.activity.fragment.ZoneResult
import app.sheet.AbstractSheetContent
import events.ResultEventAppError
import events.ResultEventObserver
import events.ResultEvent
import events.ResultEventType
import events.ResultEventSystemError
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ServerException

class ResultEventCallback(
    private val viewModel: MainViewModel,
    result: S_2<ResultEvent>,
    context: Context?,
    kind: Int
) : AbstractSheetContent(
    context
) {
    /**
     * Shared with the reader that created it. Each callback overwrites the previous event, so an
     * observer that was inactive sees only the latest one.
     */
    private val result: S_2<ResultEvent> = result
    private val kind: Int

    init {
        this.kind = kind
    }

    /**
     * Both kinds wrap the error in ResultEventAppError and report it as an EXCEPTION event.
     */
    override fun onAppError(appException: AppException) {
        when (this.kind) {
            0 -> {
                val target = this.result
                val data = ResultEventAppError(appException)
                val event = ResultEvent(ResultEventType.EXCEPTION, data)
                target.setValue(event)
            }

            else -> {
                val target = this.result
                val data = ResultEventAppError(appException)
                val event = ResultEvent(ResultEventType.EXCEPTION, data)
                target.setValue(event)
            }
        }
    }

    /**
     * A retry here stands for an unavailable network, so it becomes a NETWORK_UNAVAILABLE event
     * carrying no data.
     */
    override fun onRetry() {
        when (this.kind) {
            0 -> {
                val event = ResultEvent(ResultEventType.NETWORK_UNAVAILABLE)
                this.result.setValue(event)
            }

            else -> {
                val event = ResultEvent(ResultEventType.NETWORK_UNAVAILABLE)
                this.result.setValue(event)
            }
        }
    }

    /**
     * Only StopItem entries (kind 0) or ZoneItem entries (other kinds) survive filterIsInstance.
     * For example, two StopItems and a String give a StopResult of two items. Null data throws on
     * the non-null cast.
     */
    override fun onData(data: Any?) {
        when (this.kind) {
            0 -> {
                val resultData = ResultEventObserver(S_2(StopResult((data as List<*>).filterIsInstance<StopItem>(), false)))
                val event = ResultEvent(ResultEventType.RESULT, resultData)
                this.result.setValue(event)
            }

            else -> {
                val resultData = ResultEventObserver(S_2(ZoneResult((data as List<*>).filterIsInstance<ZoneItem>(), false)))
                val event = ResultEvent(ResultEventType.RESULT, resultData)
                this.result.setValue(event)
            }
        }
    }

    /**
     * START is emitted only when a current request exists and its autoDetecting is false. A null
     * request, or one that is auto-detecting, emits nothing.
     */
    override fun onShow() {
        when (this.kind) {
            0 -> {
                val request = viewModel.results.getValue() as StopRequest?
                if (request?.autoDetecting == false) {
                    val event = ResultEvent(ResultEventType.START)
                    this.result.setValue(event)
                }
            }

            else -> {
                val request2 = viewModel.zoneResults.getValue() as ZoneRequest?
                if (request2?.autoDetecting == false) {
                    val event = ResultEvent(ResultEventType.START)
                    this.result.setValue(event)
                }
            }
        }
    }

    /**
     * Server failures become SYSTEM_EXCEPTION events wrapping ResultEventSystemError, which keeps
     * them apart from the app errors above.
     */
    override fun onServerError(serverException: ServerException) {
        when (this.kind) {
            0 -> {
                val target = this.result
                val data = ResultEventSystemError(serverException)
                val event = ResultEvent(
                    ResultEventType.SYSTEM_EXCEPTION,
                    data
                )
                target.setValue(event)
            }

            else -> {
                val target = this.result
                val data = ResultEventSystemError(serverException)
                val event = ResultEvent(
                    ResultEventType.SYSTEM_EXCEPTION,
                    data
                )
                target.setValue(event)
            }
        }
    }
}
