@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package H7

/** A refiner of types for the module they are seen from. */
typealias f_2 = kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
