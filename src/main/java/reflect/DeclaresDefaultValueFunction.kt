/*
 * A singleton one-argument function reference to ValueParameterDescriptor.declaresDefaultValue. It
 * reports its owner class, its name and the JVM signature "()Z", meaning no parameters and a
 * boolean result. When invoked, it returns the descriptor's own answer.
 */
package reflect

import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor as MigratedTicketsCallback
import kotlin.reflect.KDeclarationContainer as NavTab
import kotlin.jvm.internal.Reflection
import kotlin.jvm.internal.FunctionReference as j

object DeclaresDefaultValueFunction : j(1), Function1<MigratedTicketsCallback, Any?> {

    override fun getOwner(): NavTab = Reflection.getOrCreateKotlinClass(MigratedTicketsCallback::class.java)
    override val name: String get() = "declaresDefaultValue"

    override fun getSignature(): String = "declaresDefaultValue()Z"

    override fun invoke(p0: MigratedTicketsCallback): Boolean {
        return p0.declaresDefaultValue()
    }
}
