/*
 * Top-level response of getSituation; situation is null when nothing is returned.
 */
package app.transit.graphql

import com.apollographql.apollo3.api.Query

data class SituationData(
    val situation: Situation2?,
) : Query.Data {
    override fun toString(): String =
        "Data(situation=$situation)"
}
