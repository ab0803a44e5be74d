/*
 * Describes the Apollo query that fetches one public-transport situation element by its situation
 * number. The single variable is written by serializeVariables, and the response is decoded by
 * SituationAdapter into SituationData, where situation is nullable.
 */
package app.transit.graphql

import app.graphql.adapter.SituationAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class GetSituationQuery(
    val situationNumber: String,
) : Query<SituationData> {
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        // The name written here must equal $situationNumber in document(); StringAdapter then
        // writes the value as a JSON string, and the String! declaration means it is always sent.
        writer.name("situationNumber")
        StringAdapter.toJson(writer, customScalarAdapters, situationNumber)
    }

    override fun adapter(): Adapter<SituationData> =
        SituationAdapter
            .obj()

    /**
     * situation is selected through situationFragment, which itself uses
     * multilingualStringFragment for summary, description and advice, so both fragment definitions
     * are appended to the text; the same situationFragment text also appears in TripsQuery.
     */
    override fun document(): String =
        "query getSituation(\$situationNumber: String!) { situation(situationNumber: \$situationNumber) { __typename ...situationFragment } }  fragment multilingualStringFragment on MultilingualString { value language }  fragment situationFragment on PtSituationElement { id situationNumber summary { __typename ...multilingualStringFragment } description { __typename ...multilingualStringFragment } advice { __typename ...multilingualStringFragment } lines { id publicCode transportMode } quays { id name stopPlace { id name parent { id name } } } stopPlaces { id name } validityPeriod { startTime endTime } infoLinks { uri label } }"

    override fun id(): String =
        "83e00f9dde878819dff1f872a3d373ab3c0892f5fea6d5c23f985b70261afb80"

    override fun name(): String =
        "getSituation"

    override fun rootField(): CompiledField = QueryRoot.field
}
