package snapshots

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.CustomScalarType
import layout.NodeSet

/** The scalar adapters a GraphQL client is built with. */
typealias StateSnapshot = CustomScalarAdapters

/**
 * Builds the scalar adapters from [adapters] (keyed by GraphQL scalar name) and the adapter
 * context that [context] holds.
 */
fun StateSnapshot(adapters: Map<Any?, Any?>, context: NodeSet): CustomScalarAdapters {
    val builder = CustomScalarAdapters.Builder().adapterContext(context.adapterContext)
    for ((name, adapter) in adapters) {
        @Suppress("UNCHECKED_CAST")
        builder.add(CustomScalarType(name as String, name), adapter as Adapter<Any?>)
    }
    return builder.build()
}
