@file:Suppress("UNCHECKED_CAST")

package C7

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDeserializer
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationComponents

/**
 * kotlin-reflect's class deserializer as its compiled cache step reaches it: the components it
 * reads classes with ([a]), the reading of one class ([a] with a class id) and the class ids that
 * are never read ([Companion.c]). Each reaches the wrapped [deserializer].
 */
class g_2(@JvmField val deserializer: ClassDeserializer) {
    /** The components the deserializer reads classes with; the deserializer keeps them private. */
    val a: DeserializationComponents
        get() = ClassDeserializer::class.java.getDeclaredField("components").apply { isAccessible = true }
            .get(deserializer) as DeserializationComponents

    /** The descriptor of the class [classId], read from [classData] when given. */
    fun a(classId: ClassId, classData: ClassData?): ClassDescriptor? = deserializer.deserializeClass(classId, classData)

    companion object {
        /** The class ids that are never deserialized. */
        @JvmField
        val c: Set<ClassId> = ClassDeserializer::class.java.getDeclaredField("BLACK_LIST")
            .apply { isAccessible = true }.get(null) as Set<ClassId>
    }
}
