/*
 * Identifies a cache entry by type and owner id, and rejects a zero ownerId for types that require
 * an owner. Equality and hashing use only type and ownerId, so two references that differ only in
 * their progress callback are equal.
 */
package app.cache

import app.model.parcel.DownloadProgress

class CacheReference(
    val type: CacheType,
    val ownerId: Int = 0,
    val downloadProgressCallback: (DownloadProgress) -> Unit = NoOpProgressCallback.instance,
) {

    init {
        if (type.ownerRequired && ownerId == 0) {
            throw IllegalArgumentException("OwnerId required for $type")
        }
        if (type.ownerRequired && ownerId == 0) {
            throw IllegalArgumentException()
        }
    }

    /**
     * Each "-owner_id-" in the prefix is replaced by the id, so a prefix "a-owner_id-" with
     * ownerId 7 gives "a7".
     */
    val cacheKey = type.keyPrefix.replace("-owner_id-", ownerId.toString())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        if (type != (other as CacheReference).type) return false
        if (ownerId != other.ownerId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + ownerId
        return result
    }

    override fun toString(): String {
        return type.name + if (type.ownerRequired) "/$ownerId" else ""
    }
}
