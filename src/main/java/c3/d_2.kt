@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package c3

/** The step that turns a type parameter's erased upper bound into a type projection. */
typealias d_2 = kotlin.reflect.jvm.internal.impl.types.ErasureProjectionComputer
