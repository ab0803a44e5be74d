package app.validation

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

/**
 * Checks where the function is declared: [MEMBER] wants a member of a class, [MEMBER_OR_EXTENSION]
 * also takes an extension function.
 */
class MemberKindCheck(description: String, private val kind: Int) : AbstractFunctionCheck(description, 0) {

    override fun check(functionDescriptor: FunctionDescriptor): Boolean =
        when (kind) {
            0 -> functionDescriptor.dispatchReceiverParameter != null
            else -> functionDescriptor.dispatchReceiverParameter != null || functionDescriptor.extensionReceiverParameter != null
        }

    companion object {
        @JvmField
        val MEMBER = MemberKindCheck("must be a member function", 0)

        @JvmField
        val MEMBER_OR_EXTENSION = MemberKindCheck("must be a member or an extension function", 1)
    }
}
