package j7

/** The kind of a compiled Kotlin class file (class, file facade, synthetic...). */
typealias a_2 = kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader.Kind
