/*
 * A callable reference to MemberDeserializer.loadFunction that takes a deserializer and a ProtoBuf
 * function. invoke forwards to p1.loadFunction(p2), while name, getOwner and getSignature describe
 * the target for Kotlin reflection. A single INSTANCE with arity 2 is shared.
 */
package app.metadata

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Function as ProtoFunction

public class LoadFunctionReference(arity: Int) : FunctionReference(arity), Function2<MemberDeserializer, ProtoFunction, Any?> {
    override val name: String
        get() = "loadFunction"
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(MemberDeserializer::class.java)
    override fun getSignature(): String = "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"
    public companion object {
        @JvmField public val INSTANCE: LoadFunctionReference = LoadFunctionReference(2)
    }
    override fun invoke(p1: MemberDeserializer, p2: ProtoFunction): Any? = p1.loadFunction(p2)
}
