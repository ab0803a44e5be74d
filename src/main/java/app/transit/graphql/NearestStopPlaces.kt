package app.transit.graphql

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Query
import extensions.toObservable
import io.reactivex.Observable

/** The responses of the nearest-stop-places [query]; it runs when the stream is subscribed to. */
fun ApolloClient.nearestStopPlaces(query: NearestStopPlacesQuery): Observable<ApolloResponse<Query.Data>> =
    query(query).toObservable()
