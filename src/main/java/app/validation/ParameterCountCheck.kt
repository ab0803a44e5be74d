package app.validation

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

/**
 * Checks the number of value parameters: at least [count] of them, or, in the form without
 * arguments (the one provideDelegate takes), exactly two.
 */
class ParameterCountCheck private constructor(private val count: Int, private val exact: Boolean) : AbstractFunctionCheck(
    if (exact) "must have exactly $count value parameters" else "must have at least $count value parameter" + if (count > 1) "s" else "",
    1,
) {
    constructor(count: Int) : this(count, false)

    constructor() : this(2, true)

    override fun check(functionDescriptor: FunctionDescriptor): Boolean {
        val size = functionDescriptor.valueParameters.size
        return if (exact) size == count else size >= count
    }
}
