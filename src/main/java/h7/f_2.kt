@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package h7

/** The nullability and mutability qualifiers of a Java type, as kotlin-reflect enhances it. */
typealias f_2 = kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.JavaTypeQualifiers
