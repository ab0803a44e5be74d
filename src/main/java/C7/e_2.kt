package C7

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder

/** Finds the serialized data of a class by its id, in compiled form: [j] looks it up. */
interface e_2 : ClassDataFinder {
    fun j(classId: ClassId): d_2?

    override fun findClassData(classId: ClassId): d_2? = j(classId)
}
