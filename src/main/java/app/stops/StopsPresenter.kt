package app.stops

import com.apollographql.apollo3.ApolloClient
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable
import app.ui2.AppLog
import no.calvadex.mobile.reise.model.entur.Place

class StopsPresenter(
  internal val apollo: ApolloClient,
) {
  /**
   * Must be set before any handler runs, or reading it throws
   * UninitializedPropertyAccessException.
   */
  lateinit var view: StopsView

  internal val disposables = CompositeDisposable()

  private val timeoutMillis = 10L

  /** The most stops the stop list shows: the presenter's one count. */
  internal val maxStops: Long
    get() = timeoutMillis

  /** Shows [stops] found for [place], or the error for a place without any. */
  fun onStopsLoaded(stops: List<Place>, place: Place) = StopsResultHandler(this, place, 0).invoke(stops)

  /** Shows the error matching [error], the failure of the stop lookup for [place]. */
  fun onStopsError(error: Throwable, place: Place) = StopsResultHandler(this, place, 1).invoke(error)

  /**
   * The fallback for a failed lookup: the failure is logged and the lookup ends with no stops, so
   * the screen says the place has none.
   */
  fun handleError(error: Throwable): Observable<Place> {
    AppLog.logWarnThrowable("StopsPresenter", "Failed fetching nearest stops: ${error.message}", error, true)
    return Observable.empty()
  }
}
