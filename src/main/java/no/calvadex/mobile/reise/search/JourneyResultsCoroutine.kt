/*
 * Runs one of several search-screen steps chosen by id. Each step casts its argument to the type
 * it expects, so passing the wrong type for an id fails with ClassCastException. Step 0 stores
 * converted MyPlaceRecord rows in presenter.results, which step 5 later reads to mark matching
 * places. Steps 1 and 3 put a tab row above recent places or travels, step 2 caps travels at four,
 * steps 4 and 6 push lists to the view, step 7 reports failures, and any other id starts a place
 * search.
 */
package no.calvadex.mobile.reise.search

import ui.divider.ListItem
import app.error.AppError
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.google.android.gms.maps.model.LatLng
import config.BuildConfig
import app.error.ErrorItem
import app.ui2.AppLog
import mapping.toMyPlace
import myplace.MyPlaceDefinedItem
import app.place.PlaceItem
import relations.MyPlaceRecord
import sections.SectionItem
import sections.SectionType
import app.tabs.TabsItem
import java.net.UnknownHostException

class JourneyResultsCoroutine(private val presenter: SearchPresenter, private val id: Int) : (Any) -> Any {

    override fun invoke(p1: Any): Any = when (id) {
        0 -> {
            presenter.run {
                results = (p1 as List<MyPlaceRecord>).map { it.toMyPlace() }; Unit
            }
        }
        1 -> {
            // An empty list still yields the tab row, plus a RECENT_PLACES section item.
            if ((p1 as List<ListItem>).isEmpty()) listOf(TabsItem(presenter.getTabPosition())) + SectionItem(SectionType.RECENT_PLACES)
            else listOf(TabsItem(presenter.getTabPosition())) + p1
        }
        2 -> {
            (p1 as List<*>).apply {
                // With six travels, the trim task starts in the background and the first four are
                // returned.
                if (size > 4) TravelHistoryTrimTask(presenter.database).execute()
            }.take(4)
        }
        3 -> {
            if ((p1 as List<ListItem>).isEmpty()) listOf(TabsItem(presenter.getTabPosition())) + SectionItem(SectionType.RECENT_TRAVELS)
            else listOf(TabsItem(presenter.getTabPosition())) + p1
        }
        4 -> {
            presenter.view.updateList(p1 as List<ListItem>); Unit
        }
        5 -> {
            (p1 as List<ListItem>).foldIndexed(mutableListOf<ListItem>()) { index, acc, listItem ->
                val item = listItem as? PlaceItem
                // A match by place adds a MyPlaceDefinedItem after the row, so [A, B] with only B
                // matched gives [A, B, MyPlaceDefinedItem]; when results is null, nothing is
                // added.
                if (item != null && item.place != null) {
                    val p = presenter.results?.find { it.place == item.place }
                    if (p != null) acc.run { add(p1[index]); add(MyPlaceDefinedItem(p)) }
                    else acc.add(p1[index])
                } else acc.add(p1[index])
                acc
            }
        }
        6 -> {
            presenter.view.updateList(p1 as List<ListItem>); Unit
        }
        7 -> {
            (p1 as Throwable).run {
                AppLog.logWarnThrowable("SearchPresenter", "Failed fetching search results: $message", this, true)
                // ApolloNetworkException and UnknownHostException map to one error item, and every
                // other failure maps to another.
                presenter.view.updateList((if (this is ApolloNetworkException || this is UnknownHostException) listOf(ErrorItem(AppError(101))) else listOf(ErrorItem(AppError(220)))))
            }; Unit
        }
        else -> {
            (p1 as String).run {
                // joinToString separates with ", ", so stripping spaces turns features [a, b] into
                // "a,b".
                presenter.enturApi.searchPlaces(this, BuildConfig.FEATURES.joinToString().replace(" ", "", true),
                        LatLng(59.9141962, 10.7501909).latitude.toString(), LatLng(59.9141962, 10.7501909).longitude.toString())
            }
        }
    }
}
