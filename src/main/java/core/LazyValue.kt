package core

/**
 * A value computed by [initializer] on first use and kept after that; concurrent first uses
 * compute it once.
 */
class LazyValue<T>(initializer: () -> T) : Lazy<T> by lazy(initializer)
