package V6

/** A compiled Kotlin class read through reflection, with its metadata header. */
typealias b_2 = kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass
