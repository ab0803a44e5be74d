package W6

/** A Java class seen through reflection, as kotlin-reflect models it. */
typealias n_2 = kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass
