package app.util

/** A value made on first use by [initializer] and kept ([getValue]). */
class LazyProperty<T>(initializer: () -> T) {
    private val holder = lazy(initializer)

    fun getValue(): T = holder.value
}
