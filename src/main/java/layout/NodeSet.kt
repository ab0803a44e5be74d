package layout

import com.apollographql.apollo3.api.AdapterContext
import com.apollographql.apollo3.api.DeferredFragmentIdentifier
import com.apollographql.apollo3.api.Executable

/**
 * Serves two roles, by constructor: a depth-ordered set of layout nodes waiting for a pass
 * ([kind]), or the adapter context of a GraphQL client's scalar adapters (variables, deferred
 * fragment ids, whether default boolean variables are written).
 */
class NodeSet {
    @JvmField
    val kind: Int

    /** The waiting nodes, parents first. */
    @JvmField
    val set: NodeTreeSet = NodeTreeSet()

    /** The adapter context for the scalar-adapters role; an empty context otherwise. */
    @JvmField
    val adapterContext: AdapterContext

    constructor(kind: Int) {
        this.kind = kind
        this.adapterContext = AdapterContext.Builder().build()
    }

    constructor(
        variables: Executable.Variables?,
        mergedDeferredFragmentIds: Set<DeferredFragmentIdentifier>?,
        serializeVariablesWithDefaultBooleanValues: Boolean,
    ) {
        this.kind = 0
        val builder = AdapterContext.Builder()
            .serializeVariablesWithDefaultBooleanValues(serializeVariablesWithDefaultBooleanValues)
        if (variables != null) builder.variables(variables)
        if (mergedDeferredFragmentIds != null) builder.mergedDeferredFragmentIds(mergedDeferredFragmentIds)
        this.adapterContext = builder.build()
    }

    fun contains(node: StateSink): Boolean = set.contains(node)

    /** Adds [node]; a node already waiting stays once. */
    fun add(node: StateSink) {
        set.add(node)
    }
}
