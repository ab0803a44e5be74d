/*
 * Serves either the entry set (kind 0) or the key set (any other kind) of a PersistentHashMap as a
 * live view. Reads, removals and clear go straight to the map, adding is refused for both kinds,
 * and each call builds a fresh iterator.
 */
package app.collections.persistent

import app.collections.iterators.PersistentHashMapEntriesIterator

internal class PersistentHashMapSetView constructor(
    val kind: Int,
    val map: PersistentHashMap

) : AbstractMutableSet<Any?>() {


    override val size: Int
        get() {
            return when (kind) {
                0 -> this.map.size
                else -> this.map.size
            }
        }

    override fun add(element: Any?): Boolean {
        when (kind) {
            0 -> {
                throw UnsupportedOperationException()
            }

            else -> {
                throw UnsupportedOperationException()
            }

        }
    }

    override fun clear() {

        when (kind) {
            0 -> {
                this.map.clear()
            }
            else -> {
                this.map.clear()
            }
        }
    }

    override operator fun contains(element: Any?): Boolean {

        when (kind) {

            0 -> {

                if (element is Map.Entry<*, *>) {
                    val entry = element
                    val key = entry.key
                    val storedValue = this.map.get(key)
                    // A null lookup can mean an absent key or a key mapped to null, so containsKey
                    // settles the second case.
                    if (storedValue != null) {
                        return storedValue == entry.value
                    } else {
                        return entry.value == null && this.map.containsKey(
                            entry.key
                        )
                    }
                }
                return false

            }
            else -> {
                return this.map.containsKey(element)
            }
        }

    }

    override operator fun iterator(): MutableIterator<Any?> {

        when (kind) {

            0 -> {
                // Entries come from a separate iterator class, while keys use the cursor-based
                // iterator below.
                return PersistentHashMapEntriesIterator(this.map)
            }
            else -> {
                // One cursor per trie depth, 0 to 7.
                val nodes = Array<TrieNodeCursor>(8) { EmptyTrieNodeCursor(1) }
                return PersistentHashMapKeysIterator(this.map, nodes)
            }
        }
    }

    override fun remove(element: Any?): Boolean {

        when (kind) {
            0 -> {
                if (element is Map.Entry<*, *>) {
                    val entry = element
                    val key = entry.key
                    val value = entry.value
                    return this.map.remove(key, value)
                }
                return false

            }
            else -> {

                // Presence is checked first because the map's remove returns null both for a
                // missing key and for a key mapped to null.
                return if (this.map.containsKey(element)) {
                    this.map.remove(element)
                    true
                } else {
                    false
                }
            }
        }

    }
}
