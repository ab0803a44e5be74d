package app.data

import entries.Entry
import entries.Node

/**
 * Resolves an [Entry] against the two [Node]s it stands between; the callback of
 * app.compose.MultiActionLambda kind 2 hands each entry it gets to its resolver with the nodes it
 * holds. The result is what the resolver makes of it.
 */
fun interface EntryResolver {
    fun resolve(entry: Entry, first: Node, second: Node): Any?

    companion object {
        /** [resolver]'s resolution of [entry] between [first] and [second]. */
        @JvmStatic
        fun resolve(resolver: EntryResolver, entry: Entry, first: Node, second: Node): Any? =
            resolver.resolve(entry, first, second)
    }
}
