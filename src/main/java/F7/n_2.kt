package F7

import kotlin.reflect.jvm.internal.impl.utils.DFS

/** The neighbours of a node in a depth-first walk, in compiled form: [g] lists them. */
interface n_2<N> : DFS.Neighbors<N> {
    fun g(node: N): Iterable<N>

    override fun getNeighbors(current: N): Iterable<N> = g(current)
}
