/*
 * Top-level response data holding a nullable nearest result.
 */
package app.transit.graphql

import com.apollographql.apollo3.api.Query

data class NearestData(
    val nearest: Nearest?,
) : Query.Data {
    override fun toString(): String =
        "Data(nearest=$nearest)"
}
