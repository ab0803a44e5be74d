package app.validation

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.util.Check as FunctionCheck

/**
 * Base of the function checks that carry a fixed [description] (the message a failed check
 * reports); [family] tags which group of checks a subclass belongs to, as its constructor call
 * passes it.
 */
abstract class AbstractFunctionCheck(private val description: String, val family: Int) : FunctionCheck {

    override fun getDescription(): String = description

    /** The failure message of the check, or null when [functionDescriptor] passes it. */
    override fun invoke(functionDescriptor: FunctionDescriptor): String? =
        if (check(functionDescriptor)) null else description
}
