package app.keyed

/**
 * An entry sorted by its [key]; an entry without a key sorts first.
 */
class KeyedEntry(@JvmField val key: Comparable<*>?)
