package collections

/** The shared empty, read-only list. */
object EmptyList {
    @JvmField
    val instance: List<Nothing> = emptyList()
}
