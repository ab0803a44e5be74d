package app.validation

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt

/**
 * The conditions a special function must meet beyond its kind and parameter counts; each gives the
 * failure message, or null when the function meets it.
 */
enum class ExtraCheck : (FunctionDescriptor) -> String? {
    /** `set`: its last parameter, the assigned value, has no default value and is no vararg. */
    SET_CONDITION {
        override fun invoke(function: FunctionDescriptor): String? {
            val last = function.valueParameters.lastOrNull()
            val fits = last != null && !DescriptorUtilsKt.declaresOrInheritsDefaultValue(last) && last.varargElementType == null
            return if (fits) null else "last parameter should not have a default value or be a vararg"
        }
    },

    /** `equals`: declared in `Any` or overriding its `equals`. */
    EQUALS_CONDITION {
        override fun invoke(function: FunctionDescriptor): String? {
            val fits = isAny(function.containingDeclaration) || function.overriddenDescriptors.any { isAny(it.containingDeclaration) }
            return if (fits) null else "must override ''equals()'' in Any"
        }
    },

    /** `inc` and `dec`: the result can be assigned back to the receiver. */
    INCREMENT_CONDITION {
        override fun invoke(function: FunctionDescriptor): String? {
            val receiver = function.dispatchReceiverParameter ?: function.extensionReceiverParameter
            val returnType = function.returnType
            val fits = receiver != null && returnType != null && TypeUtilsKt.isSubtypeOf(returnType, receiver.type)
            return if (fits) null else "receiver must be a supertype of the return type"
        }
    },

    /** `componentN`: the name, kind and parameter count are all it needs. */
    COMPONENT_CONDITION {
        override fun invoke(function: FunctionDescriptor): String? = null
    };

    companion object {
        private fun isAny(declaration: DeclarationDescriptor): Boolean =
            declaration is ClassDescriptor && KotlinBuiltIns.isAny(declaration)
    }
}
