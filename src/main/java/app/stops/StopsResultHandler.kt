/*
 * Turns the outcome of a stop lookup into calls on the presenter's view, which must be set first
 * because it is lateinit. Kind 0 takes the stop list and any other kind a Throwable; each path
 * hides the progress bar before showing either the stops or an AppError.
 */
package app.stops

import app.error.AppError
import com.apollographql.apollo3.exception.ApolloNetworkException
import java.util.Objects
import no.calvadex.mobile.reise.model.entur.Area
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.model.entur.StopPlace

internal class StopsResultHandler(
  private val presenter: StopsPresenter,
  private val place: Place,
  private val kind: Int,
) : (Any?) -> Unit {
  override fun invoke(arg: Any?): Unit = when (kind) {
    0 -> { // success: show the stops, or an error when there are none
      val stops = arg as List<*>
      presenter.view.hideProgressBar()
      when (stops.isEmpty()) {
        // An empty list shows 205 for an Area and 204 for any other place.
        true -> presenter.view.showError(AppError(if (place is Area) 205 else 204))
        else -> presenter.view.showStops(stops as List<StopPlace>)
      }
      Unit
    }

    else -> { // failure: show an error matching the cause
      val error = arg as Throwable
      Objects.toString(error)

      presenter.view.hideProgressBar()
      // Network failures show 101; other errors show 223 for an Area and 222 otherwise.
      presenter.view.showError(
        AppError(
          when (error) {
            is ApolloNetworkException -> 101
            else -> when (place is Area) {
              true -> 223
              else -> 222
            }
          },
        ),
      )
      Unit
    }
  }
}
