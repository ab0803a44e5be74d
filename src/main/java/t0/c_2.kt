package t0

/** Class loading of kotlin-reflect's Java class finder ([O]). */
object c_2 {
    /** The class [fqName] from [classLoader], or null when it can't be loaded. */
    @JvmStatic
    fun O(classLoader: ClassLoader, fqName: String): Class<*>? =
        kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectJavaClassFinderKt.tryLoadClass(classLoader, fqName)
}
