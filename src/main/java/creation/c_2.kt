package creation

/**
 * Extra values handed to a view model factory when a view model is created, looked up by key
 * ([a]); the values themselves are kept in the map [a].
 */
abstract class c_2 {
    val a: MutableMap<b_2, Any?> = LinkedHashMap()

    /** The value stored under [key], or null. */
    abstract fun a(key: b_2): Any?
}
