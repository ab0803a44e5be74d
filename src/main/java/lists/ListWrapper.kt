package lists

/** A read-only list over [list]; empty lists share [EMPTY]. */
class ListWrapper(private val list: List<*>) : List<Any?> by list {
    companion object {
        @JvmField
        val EMPTY = ListWrapper(emptyList<Any?>())
    }
}
