@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge

import androidx.collection.MutableScatterMap

// The steps of a scatter map that DelegatingAdapter's scope-map role takes, under the names its
// compiled form calls them by.

/** The slot of [key]: its index when present, else the inverse of the slot to insert it into. */
internal fun <K, V> MutableScatterMap<K, V>.d(key: K): Int = this.findInsertIndex(key)

/** The value slots. */
internal val MutableScatterMap<*, *>.c: Array<Any?> get() = this.values

/** The key slots. */
internal val MutableScatterMap<*, *>.b: Array<Any?> get() = this.keys

/** The control bytes of the slots, eight to a long; a byte below 128 marks a used slot. */
internal val MutableScatterMap<*, *>.a: LongArray get() = this.metadata

/** The value of [key], or null. */
internal fun <K, V> MutableScatterMap<K, V>.e(key: K): V? = get(key)

/** Removes [key] and answers its value, or null. */
internal fun <K, V> MutableScatterMap<K, V>.g(key: K): V? = remove(key)

/** Removes the entry in slot [index] and answers its value. */
internal fun <K, V> MutableScatterMap<K, V>.h(index: Int): V? = this.removeValueAt(index)
