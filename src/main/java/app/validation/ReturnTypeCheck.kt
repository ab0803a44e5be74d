package app.validation

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.util.Check as FunctionCheck

/**
 * Checks that the return type of the function is the one given by [expectedReturnType].
 */
abstract class ReturnTypeCheck(
    name: String,
    val expectedReturnType: (KotlinBuiltIns) -> KotlinType?,
) : FunctionCheck {
    /**
     * The message reuses the name given to the constructor, so each subclass controls how the
     * required type is worded.
     */
    private val description: String = "must return $name"

    override fun getDescription(): String = description

    /** The failure message of the check, or null when [functionDescriptor] passes it. */
    override fun invoke(functionDescriptor: FunctionDescriptor): String? =
        if (check(functionDescriptor)) null else description

    /**
     * Equality is against the lambda's result; if it yields null, a non-null return type never
     * matches.
     */
    override fun check(functionDescriptor: FunctionDescriptor) =
        functionDescriptor.returnType == expectedReturnType(DescriptorUtilsKt.getBuiltIns(functionDescriptor))
}
