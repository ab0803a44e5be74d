package app.named

/**
 * A value sorted by itself ([value]); a missing value sorts first.
 */
class NamedValue(@JvmField val value: Comparable<*>?)
