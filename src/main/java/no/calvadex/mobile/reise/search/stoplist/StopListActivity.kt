/*
 * Shows the stop places nearest to a place passed in the launching intent and reacts when one of
 * them is clicked. onCreate reads the place, creates a StopsPresenter with this activity as its
 * view, and starts one nearest-stop query. The query's list of places goes to the presenter's
 * onStopsLoaded, or to onStopsError if it fails. The subscription is added to the presenter's
 * disposables, which onDestroy clears. A click either returns the place to the activity that
 * started this one or opens departures for a stop place.
 */
package no.calvadex.mobile.reise.search.stoplist

import no.calvadex.mobile.R
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.adapters.StopListAdapter
import com.apollographql.apollo3.ApolloClient
import app.binding.CardErrorListBinding
import ui.divider.DividerItemDecoration as DividerDecoration
import app.error.AppError
import com.apollographql.apollo3.api.Optional.Present as OptionalInput
import app.transit.graphql.NearestStopPlacesQuery as LatLngInput
import extensions.applySchedulers
import app.stops.ExtractNearestStopPlaces
import app.stops.StopsPresenter
import app.stops.StopsView
import analytics.Analytics
import app.transit.graphql.nearestStopPlaces
import app.ui.delegate.SearchPlaceListener
import app.ui2.AppLog
import app.ui2.LogFlags
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.reise.departures.DeparturesActivity
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.model.entur.StopPlace
import no.calvadex.mobile.restful.TraceId
import java.util.UUID

@AndroidEntryPoint
class StopListActivity : Hilt_StopListActivity(), StopsView, SearchPlaceListener {

    @Inject
    lateinit var db: AppDatabase

    @Inject
    lateinit var apollo: ApolloClient

    lateinit var place: Place

    private lateinit var presenter: StopsPresenter

    private lateinit var binding: CardErrorListBinding

    private val adapter by lazy { StopListAdapter(this) }

    override fun getContext(): StopListActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CardErrorListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The typed getParcelableExtra overload only exists from Android 13, so older versions
        // cast instead. On either path, a missing extra or one that is not a Place throws, so the
        // activity never runs without a place.
        val p = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(PLACE, Place::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>(PLACE) as? Place
        } ?: throw IllegalStateException("Place needed")

        place = p

        presenter = StopsPresenter(apollo).also { it.view = this }

        // The layout's toolbar is installed only when the theme supplies no action bar, and
        // nothing happens if the layout has no such view.
        if (supportActionBar == null) {
            findViewById<Toolbar>(R.id.menu_toolbar)?.let { setSupportActionBar(it) }
            supportActionBar
        }

        binding.list.adapter = adapter
        binding.list.addItemDecoration(DividerDecoration(this))

        val selectedPlace = place
        // Only the query's first response is used. handleError supplies the stream that replaces a
        // failure, and at most presenter.maxStops places are collected into the list passed to
        // onStopsLoaded.
        presenter.apollo
            .nearestStopPlaces(
                LatLngInput(selectedPlace.latLng.latitude, selectedPlace.latLng.longitude, OptionalInput(100)))
            .firstOrError()
            .flattenAsObservable(ExtractNearestStopPlaces.EXTRACT_NEAREST_STOP_PLACES)
            .map { it as Place }
            .onErrorResumeNext { error: Throwable -> presenter.handleError(error) }
            .take(presenter.maxStops)
            .observeOn(Schedulers.io())
            .toList()
            .applySchedulers()
            .subscribe(
                { presenter.onStopsLoaded(it, selectedPlace) },
                { presenter.onStopsError(it, selectedPlace) }
            )
            .addTo(presenter.disposables)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the running query, so its callbacks cannot reach the presenter after
        // the activity is destroyed.
        presenter.disposables.clear()
    }

    override fun onSearchPlaceClicked(place: Place) {
        // If analytics throws UnsupportedOperationException, the exception is swallowed so the
        // click is still handled.
        try {
            val traceId = TraceId("kkdroid-${UUID.randomUUID()}")
            Analytics.logEvent(this, (getString(R.string.APP_analytics_card_click)), traceId)
        } catch (exception: UnsupportedOperationException) {
        }
        // callingActivity is non-null only when this activity was started for a result. In that
        // case the place is sent back under PLACE_RESULT_NAME and the screen closes. Otherwise
        // only a StopPlace opens departures, and any other place is ignored.
        if (callingActivity != null) {
            val resultIntent = Intent()
            resultIntent.putExtra(PLACE_RESULT_NAME, place)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        } else {
            if (place is StopPlace) {
                AppLog.logInfo(TAG, "Prøver å starte DeparturesActivity for StopPlace", LogFlags.isDebuggable)
                DeparturesActivity.start<DeparturesActivity>(this, place)
            }
        }
    }

    override fun hideProgressBar() {
        binding.progress.visibility = View.GONE
    }

    /**
     * The error card replaces the list, and showStops switches back the other way.
     */
    override fun showError(error: AppError) {
        binding.errorView.showError(error, title = place.name, message = place.name)
        binding.list.visibility = View.GONE
        binding.card.visibility = View.VISIBLE
    }

    override fun showStops(stops: List<StopPlace>) {
        binding.card.visibility = View.GONE

        binding.list.visibility = View.VISIBLE
        adapter.setDissolve(stops)
    }

    companion object {

        private const val PLACE = "place"

        const val PLACE_REQUEST = 99
        const val PLACE_RESULT_NAME = "placeResultName"
        const val TAG = "StopListActivity"
    }
}
