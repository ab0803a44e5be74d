package events

import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ServerException

/**
 * One step of a location search as posted to its observers: what happened, and the data that
 * goes with it (see the Result* data classes below), or null when the type says it all.
 */
class ResultEvent(val eventType: ResultEventType, val eventData: Any? = null)

/**
 * Observers branch on the ordinal, so the order is part of the contract: result, stop, start,
 * exception, network unavailable, system exception.
 */
enum class ResultEventType {
    RESULT,

    /** Counterpart of START; observers take no action on it. */
    STOP,
    START,
    EXCEPTION,
    NETWORK_UNAVAILABLE,
    SYSTEM_EXCEPTION,
}

/** Data of a RESULT event: the live data that delivers the results. */
class ResultEventObserver(val observer: Any?)

/** Data of an EXCEPTION event. */
class ResultEventAppError(val appError: AppException)

/** Data of a SYSTEM_EXCEPTION event. */
class ResultEventSystemError(val serverException: ServerException)
