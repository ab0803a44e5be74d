/*
 * Describes the Apollo query that fetches bike rental stations inside a latitude and longitude
 * box: the four bounds are sent as variables with document() or its id(), and the response is
 * decoded through adapter() into BikeRentalStationsData.
 */
package app.transit.graphql

import app.graphql.adapter.BikeRentalStationsByBboxAdapter
import app.period.PeriodParser
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class BikeRentalStationsByBboxQuery(
    val minimumLatitude: Double,
    val minimumLongitude: Double,
    val maximumLatitude: Double,
    val maximumLongitude: Double,
) : Query<BikeRentalStationsData> {
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        // Variable writing is handed to PeriodParser together with this query; the names written
        // must match the four $ variables declared in document().
        PeriodParser.serializeBikeRentalStationsByBboxVariables(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<BikeRentalStationsData> =
        BikeRentalStationsByBboxAdapter
            .obj()

    /**
     * All four bounds are declared Float!, so none may be left out, and the selected fields are
     * the same ones that BikeRentalStation holds.
     */
    override fun document(): String =
        "query bikeRentalStationsByBbox(\$minimumLatitude: Float!, \$minimumLongitude: Float!, \$maximumLatitude: Float!, \$maximumLongitude: Float!) { bikeRentalStationsByBbox(minimumLatitude: \$minimumLatitude, minimumLongitude: \$minimumLongitude, maximumLatitude: \$maximumLatitude, maximumLongitude: \$maximumLongitude) { id name bikesAvailable spacesAvailable realtimeOccupancyAvailable allowDropoff networks longitude latitude } }"

    override fun id(): String =
        "e9e20a44d49d8d7f17c43158d6b78096a1cb22908e8899b4a327bdfa558f066b"

    override fun name(): String =
        "bikeRentalStationsByBbox"

    /**
     * The root field comes from QueryRoot, which the other queries in this package share.
     */
    override fun rootField(): CompiledField = QueryRoot.field
}
