package app.validation

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
/**
 * Checks that the number of value parameters is equal to one of the prescribed options.
 */
class ValueParameterCountCheck(description: String, private val kind: Int) : AbstractFunctionCheck(description, 1) {
    /**
     * Any kind other than 0 means exactly one parameter, so a kind of 2 would silently act like
     * SINGLE_VALUE_PARAMETER.
     */
    override fun check(functionDescriptor: FunctionDescriptor): Boolean {
        return when (kind) {
            0 -> functionDescriptor.valueParameters.isEmpty()
            else -> functionDescriptor.valueParameters.size == 1
        }
    }

    companion object {
        @JvmField
        val NO_VALUE_PARAMETERS = ValueParameterCountCheck("must have no value parameters", 0)

        @JvmField
        val SINGLE_VALUE_PARAMETER = ValueParameterCountCheck("must have a single value parameter", 1)
    }
}
