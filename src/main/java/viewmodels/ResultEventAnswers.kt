package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.ui2.AppLog
import events.ResultEvent
import events.ResultEventObserver
import events.ResultEventType
import no.calvadex.mobile.restful.TraceId

/**
 * The answers of a location-list load as the picker observes them: [events] are followed, each
 * result's answers are passed on (the previous result's are dropped), and a failure is logged under
 * [tag] (the picker's location card and offline page report the state of the network and the
 * position).
 */
internal fun <T> followResultAnswers(events: LiveData<ResultEvent>, tag: String, traceId: TraceId): LiveData<T> {
    val answers = MediatorLiveData<T>()
    var current: LiveData<T>? = null
    answers.addSource(events) { event ->
        when (event.eventType) {
            ResultEventType.RESULT -> {
                @Suppress("UNCHECKED_CAST")
                val next = (event.eventData as? ResultEventObserver)?.observer as? LiveData<T>
                current?.let { answers.removeSource(it) }
                current = next
                next?.let { answers.addSource(it) { answer -> answers.value = answer } }
            }
            ResultEventType.EXCEPTION, ResultEventType.SYSTEM_EXCEPTION, ResultEventType.NETWORK_UNAVAILABLE ->
                AppLog.logInfoWithTraceId(tag, "Location list load ended with ${event.eventType}", traceId, true)
            else -> Unit
        }
    }
    return answers
}
