@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.functional

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMapBuilder
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMapBuilderBaseIterator
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.TrieNodeBaseIterator
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.TrieNodeMutableEntriesIterator
import p0.E_2
import p0.G_2

/**
 * One iterator over three source kinds; type picks how hasNext, next and remove act on the
 * delegate.
 */
class CompositeIterator : MutableIterator<Any?> {

    private val type: Int
    private val delegate: Iterator<*>

    constructor(src: Array<Any?>) {
        type = 0
        delegate = src.iterator()
    }

    constructor(src: PersistentHashMapBuilder<*, *>) {
        type = 1
        // All eight slots hold a TrieNodeMutableEntriesIterator built on this iterator.
        val ops = Array<TrieNodeBaseIterator<*, *, *>>(8) { TrieNodeMutableEntriesIterator(this) }
        delegate = PersistentHashMapBuilderBaseIterator(src, ops)
    }

    constructor(src: E_2) {
        type = 2
        delegate = src.C.iterator()
    }

    override fun hasNext(): Boolean {
        when (type) {
            0 -> return delegate.hasNext()
            // PersistentHashMapBuilderBaseIterator reports whether more items remain through its f field rather than through
            // hasNext.
            1 -> return (delegate as PersistentHashMapBuilderBaseIterator<*, *, *>).f
            else -> return delegate.hasNext()
        }
    }

    override fun next(): Any? {
        when (type) {
            0 -> return delegate.next()
            1 -> return (delegate as PersistentHashMapBuilderBaseIterator<*, *, *>).next() as Map.Entry<*, *>
            else -> return delegate.next() as G_2
        }
    }

    /**
     * Only the type 1 source supports removal; both other kinds throw
     * UnsupportedOperationException.
     */
    override fun remove() {
        when (type) {
            0 -> throw UnsupportedOperationException()
            1 -> (delegate as PersistentHashMapBuilderBaseIterator<*, *, *>).remove()
            else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }

}
