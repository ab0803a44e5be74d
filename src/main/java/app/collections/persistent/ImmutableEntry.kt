/*
 * Holds a fixed key and value, and compares equal to any Map.Entry with an equal key and value,
 * whatever that entry's class.
 */
package app.collections.persistent

open class ImmutableEntry constructor(
    key: Any?,
    value: Any?
) : Map.Entry<Any?, Any?> {
    final override fun equals(other: Any?): Boolean {
        val entry = if (other is Map.Entry<*, *>) other else null

        if (entry != null && entry.key == key && entry.value == this.value) {
            return true
        } else {
            return false
        }
    }

    /**
     * This is the key hash XOR the value hash, with null counting as 0, so an entry whose key
     * equals its value hashes to 0.
     */
    final override fun hashCode(): Int {
        val keyHash = key.hashCode()
        val valueHash = value.hashCode()

        val res = keyHash xor valueHash
        return res
    }

    final override val key: Any? = key
    open override val value: Any? = value

    final override fun toString(): String {
        return "$key=$value"
    }
}
