package r7

import kotlin.properties.ObservableProperty

/** One option of the renderer options ([k]): a property that refuses changes once they are locked. */
typealias j<T> = ObservableProperty<T>

/**
 * A new option property of [options] starting at [value] (the options' own factory for them, which
 * they keep to themselves), as a copy of the options builds its properties.
 */
fun j(value: Any?, options: k): ObservableProperty<Any?> {
    val property = k::class.java.getDeclaredMethod("property", Any::class.java).apply { isAccessible = true }
    @Suppress("UNCHECKED_CAST")
    return property.invoke(options, value) as ObservableProperty<Any?>
}
