/*
 * Supplies, by id, the reactive source for a search section: recent travels, a no-results row with
 * localized text, ticket sections, or recent places.
 */
package no.calvadex.mobile.reise.search

import app.stops.MappingFunction
import io.reactivex.Observable
import java.util.concurrent.Callable
import no.calvadex.mobile.R
import app.transit.results.NoResultsItem

class SearchDataSource(private val presenter: SearchPresenter, private val id: Int) : Callable<Any> {
    override fun call(): Any = presenter.run {
        when (id) {
            0 ->
                database.getRealtimeFavoritesDao().run {
                    JourneyResultsCoroutine(presenter, 2).let { takeRecent ->
                        selectRecentTravels().flattenAsObservable { takeRecent(it) as Iterable<Any> }
                    }
                }
            1 -> Observable.just(NoResultsItem(view.context.getString(R.string.no_results_matching_search)))
            2 -> database.getTicketDao().sectionsAndTickets()
            else -> database.getTblPlaceDao().run { selectRecentPlaces().flattenAsObservable { MappingFunction(13).apply(it) as List<Any> }.map(MappingFunction(14)) }
        }
    }
}
