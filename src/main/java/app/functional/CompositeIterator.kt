/*
 * Presents one of three sources as a single mutable iterator: the elements of an array, the
 * entries of a persistent hash map builder, or the clip nodes of a PathSegments. Each constructor
 * fixes a type tag and a delegate iterator, and hasNext, next and remove branch on that tag. Only
 * the map builder source supports removal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.functional

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMapBuilder
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMapBuilderBaseIterator
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.TrieNodeBaseIterator
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.TrieNodeMutableEntriesIterator
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMapBuilderEntriesIterator
import vectorgraphics.PathSegments
import vectorgraphics.VectorNode

class CompositeIterator : MutableIterator<Any?> {

    /**
     * Tag chosen by the constructor: 0 for an array, 1 for a map builder, 2 for path segments.
     */
    private val type: Int
    private val delegate: Iterator<*>

    constructor(src: Array<Any?>) {
        type = 0
        delegate = src.iterator()
    }

    constructor(src: PersistentHashMapBuilder<*, *>) {
        type = 1
        // The entries iterator builds the base iterator with its eight TrieNodeMutableEntriesIterator
        // slots, which need the entries iterator itself as their parent.
        delegate = PersistentHashMapBuilderEntriesIterator(src)
    }

    constructor(src: PathSegments) {
        type = 2
        delegate = src.clipNodes.iterator()
    }

    override fun hasNext(): Boolean {
        when (type) {
            0 -> return delegate.hasNext()
            1 -> return delegate.hasNext()
            else -> return delegate.hasNext()
        }
    }

    override fun next(): Any? {
        when (type) {
            0 -> return delegate.next()
            // Map builder elements come back as Map.Entry objects.
            1 -> return (delegate as PersistentHashMapBuilderEntriesIterator<*, *>).next() as Map.Entry<*, *>
            else -> return delegate.next() as VectorNode
        }
    }

    /**
     * For the map builder this removes the entry last returned by next from the builder itself.
     */
    override fun remove() {
        when (type) {
            // Array and clip node sources are read-only, so removal throws.
            0 -> throw UnsupportedOperationException()
            1 -> (delegate as PersistentHashMapBuilderEntriesIterator<*, *>).remove()
            else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }

}
