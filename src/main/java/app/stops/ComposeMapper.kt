/*
 * Wraps an untyped Kotlin function as an RxJava Function and checks its result by kind: 0, 2, 4
 * and 5 expect an ObservableSource, 1, 3 and 6 an Iterable, 7 a List and 8 Unit. The value itself
 * passes through unchanged.
 */
package app.stops

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

// Applies the wrapped function and casts its result to the type expected for kind.
class ComposeMapper(
    private val function: (Any?) -> Any?,
    private val kind: Int,
) : Function<Any, Any?> {
    override fun apply(
        p0: Any,
    ): Any? {
        // A result of the wrong type throws ClassCastException here, and the RxJava operator using
        // this mapper turns that into a stream error.
        return when (kind) {
            0 -> {
                function.invoke(p0) as ObservableSource<*>
            }

            1 -> {
                function.invoke(p0) as Iterable<*>
            }

            2 -> {
                function.invoke(p0) as ObservableSource<*>
            }

            3 -> {
                function.invoke(p0) as Iterable<*>
            }

            4 -> {
                function.invoke(p0) as ObservableSource<*>
            }

            5 -> {
                function.invoke(p0) as ObservableSource<*>
            }

            6 -> {
                function.invoke(p0) as Iterable<*>
            }

            7 -> {
                function.invoke(p0) as List<*>
            }

            8 -> {
                function.invoke(p0) as Unit
            }

            else -> {
                // Any kind outside 0 to 8, including negative ones, gets the Iterable check.
                function.invoke(p0) as Iterable<*>
            }
        }
    }
}
