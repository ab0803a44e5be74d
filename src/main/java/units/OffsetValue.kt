package units

/**
 * An offset answered by a nested-scroll delegate, both axes packed in one [value].
 */
@JvmInline
value class OffsetValue(val value: Long)
