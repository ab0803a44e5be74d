package app.validation

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt

/**
 * Checks on the value parameters themselves: [NO_DEFAULTS] forbids default values and varargs,
 * [PROPERTY_TYPE] wants a second parameter that a `KProperty<*>` can be passed to (the property
 * delegates' convention).
 */
class ParameterCheck(description: String, private val kind: Int) : AbstractFunctionCheck(description, 2) {

    override fun check(functionDescriptor: FunctionDescriptor): Boolean =
        when (kind) {
            0 -> functionDescriptor.valueParameters.all { !DescriptorUtilsKt.declaresOrInheritsDefaultValue(it) && it.varargElementType == null }
            else -> {
                val second = functionDescriptor.valueParameters[1]
                // KProperty as the second parameter's module sees it, with a star argument.
                val kProperty = FindClassInModuleKt.findClassAcrossModuleDependencies(
                    DescriptorUtilsKt.getModule(second),
                    ClassId.topLevel(FqName("kotlin.reflect.KProperty")),
                )
                kProperty != null && TypeUtilsKt.isSubtypeOf(
                    TypeUtilsKt.replaceArgumentsWithStarProjections(kProperty.defaultType),
                    TypeUtilsKt.makeNotNullable(second.type),
                )
            }
        }

    companion object {
        @JvmField
        val NO_DEFAULTS = ParameterCheck("should not have varargs or parameters with default values", 0)

        @JvmField
        val PROPERTY_TYPE = ParameterCheck("second parameter must be of type KProperty<*> or its supertype", 1)
    }
}
