package app.modules

/**
 * Holds a list that is built on first use.
 */
interface LazyListHolder {
    val lazyList: Lazy<List<*>>
}
