package app.functional

import U.e_2
import U.f_2
import U.n_2
import U.p_2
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

    constructor(src: e_2) {
        type = 1
        // All eight slots hold a p_2 built on this iterator.
        val ops = Array<n_2>(8) { p_2(this) }
        delegate = f_2(src, ops)
    }

    constructor(src: E_2) {
        type = 2
        delegate = src.C.iterator()
    }

    override fun hasNext(): Boolean {
        when (type) {
            0 -> return delegate.hasNext()
            // f_2 reports whether more items remain through its f field rather than through
            // hasNext.
            1 -> return (delegate as f_2).f
            else -> return delegate.hasNext()
        }
    }

    override fun next(): Any? {
        when (type) {
            0 -> return delegate.next()
            1 -> return (delegate as f_2).next() as Map.Entry<*, *>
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
            1 -> (delegate as f_2).remove()
            else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }

}
