/*
 * Function that ignores its ContextElement and returns the given count plus one, so 4 becomes 5.
 */
package app.flow.combine

import app.coroutines.ContextElement
import kotlin.jvm.functions.Function2 as ComposableFunction2
class Increment : ComposableFunction2<Int, ContextElement, Int> {
    override fun invoke(value: Int, context: ContextElement): Int = value + 1

    companion object {
        val instance = Increment()
    }
}
