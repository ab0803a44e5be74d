/*
 * Identifies a request by its item list, optional source function and listener, and gives each
 * instance a sequential id. Ids come from a shared counter guarded by a companion lock, and equals
 * and hashCode ignore the id.
 */
package card.helper

import request.RequestListener

class RequestKey(@JvmField val items: List<*>, @JvmField val source: Function1<*, *>?) {

    @JvmField
    var listener: RequestListener? = null

    @JvmField
    val id: Int

    init {
        // Locking on the shared lock gives instances built at the same time different ids,
        // starting from 1.
        id = synchronized(lock) {
            ++idCounter
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestKey) return false
        if (this.items != other.items) return false
        if (this.listener != other.listener) return false
        // The source is compared by identity, so two separate but identical lambdas make the keys
        // unequal.
        return this.source === other.source
    }

    override fun hashCode(): Int {
        // listener is mutable and feeds the hash, so changing it after the key is stored in a
        // hash-based collection leaves the key under its old hash.
        return ((this.items.hashCode() * 31 + (this.listener?.hashCode() ?: 0)) * 31) + (this.source?.hashCode() ?: 0)
    }

    companion object {
        @JvmField
        val lock = EnumParser()

        @JvmField
        var idCounter: Int = 0
    }
}
