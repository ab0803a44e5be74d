package W6

/** Class ids of reflected classes ([a]). */
object c_2 {
    /** The class id of [klass]. */
    @JvmStatic
    fun a(klass: Class<*>): kotlin.reflect.jvm.internal.impl.name.ClassId =
        kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt.getClassId(klass)
}
