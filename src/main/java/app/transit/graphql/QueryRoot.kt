package app.transit.graphql

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType

/**
 * The root field the transit queries answer [com.apollographql.apollo3.api.Operation.rootField]
 * with: "data", of the schema's Query type. It lists no selections, since the app keeps no
 * normalized cache, the one reader of them; the responses are read by each query's adapter.
 */
internal object QueryRoot {
    val field: CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()
}
