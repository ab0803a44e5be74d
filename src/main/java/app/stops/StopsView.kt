package app.stops

import android.content.Context
import app.error.AppError
import no.calvadex.mobile.reise.model.entur.StopPlace

/**
 * The screen that lists the stops of a place: the presenter shows the stops found, or an error,
 * and hides the progress bar when the lookup ends.
 */
interface StopsView {
    fun getContext(): Context

    fun hideProgressBar()

    fun showError(error: AppError)

    fun showStops(stops: List<StopPlace>)
}
