package network

import app.transit.graphql.BikeRentalStationsData
import com.apollographql.apollo3.api.ApolloResponse

/** The GraphQL response of the bike rental stations query. */
typealias BikeRentalResponse = ApolloResponse<BikeRentalStationsData>
