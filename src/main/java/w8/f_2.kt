@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package w8

/** The context class metadata is read in: its components, name resolver, type tables and container. */
typealias f_2 = kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationContext
