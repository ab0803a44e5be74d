/*
 * Gathers one-step conversions for RxJava operators, chosen by kind. They unwrap Apollo responses,
 * turn GraphQL edges and stored place records into StopPlace, MyPlace items or names, cast lists,
 * and hand other results to the map and search result mappers. The only state is the fixed kind,
 * so one instance can be reused across calls.
 */
package app.stops

import relations.MyPlaceRecord as TblMyPlace
import app.db.relations.TblPlaceWithEntries
import app.myplace.adapter.MyPlaceUndefinedItem
import myplace.adapter.MyPlaceItem
import app.payment.MultiKeyComparator
import app.place.mapping.PlaceMapper
import app.search.items.ListItemWithId
import app.transit.graphql.Edge
import app.transit.graphql.NearestData
import app.transit.graphql.StopPlacesByBbox
import app.transit.graphql.StopPlacesInAreaData
import com.apollographql.apollo3.api.ApolloResponse
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import no.calvadex.mobile.reise.map.MapResponseMapper
import no.calvadex.mobile.reise.model.entur.MyPlace
import no.calvadex.mobile.reise.model.entur.StopPlace
import no.calvadex.mobile.reise.search.SearchResultMapper

// Applies one of several fixed mappings, selected by kind.
class MappingFunction(
    private val kind: Int,
) : Function<Any, Any?> {
    override fun apply(result: Any): Any? = when (kind) {
        // Yields null rather than throwing when the response has no data or no nearest result.
        0 -> ((result as ApolloResponse<*>).data as NearestData?)?.nearest?.edges

        1 -> {
            val edge = result as Edge
            // A missing node, place or quay fragment on the edge makes the !! operators throw
            // NullPointerException.
            StopPlace(edge.node!!.place!!.stopPlaceWithQuaysFragment!!)
        }

        2 -> result as List<*>

        // A record with no stored place maps to the empty string.
        3 -> (result as TblMyPlace).dbPlace?.name ?: ""

        4 -> MyPlaceUndefinedItem(PlaceMapper.toMyPlace(result as TblMyPlace))

        5 -> (result as MyPlace).dbId

        6 -> result as List<*>

        7 -> ((result as ApolloResponse<*>).data as StopPlacesInAreaData?)?.stopPlacesByBbox

        8 -> StopPlace((result as StopPlacesByBbox).stopPlaceWithQuaysFragment)

        9 -> MapResponseMapper.toItems.invoke(result) as Iterable<*>

        10 -> MapResponseMapper.toItemList.invoke(result) as List<*>

        11 -> result as List<*>

        12 -> SearchResultMapper.toResults.invoke(result) as ObservableSource<*>

        // Returns a new sorted list and leaves the input list as it is.
        13 -> (result as List<Any?>).sortedWith(MultiKeyComparator(21))

        // Takes only the last entry, and yields null when entries is null or empty.
        14 -> (result as TblPlaceWithEntries).entries?.lastOrNull()?.let { PlaceMapper.toPlace(it) }

        // keeps only the entries without a place id
        15 -> (result as List<*>).filter { (it as TblMyPlace).dbPlace?.placeId == null }

        16 -> MyPlaceItem(PlaceMapper.toMyPlace(result as TblMyPlace))

        17 -> SearchResultMapper.toResultList.invoke(result) as List<*>

        18 -> result as List<*>

        19 -> SearchResultMapper.toListItem.invoke(result) as ListItemWithId

        else -> SearchResultMapper.toListItemWithId.invoke(result) as ListItemWithId
    }
}
