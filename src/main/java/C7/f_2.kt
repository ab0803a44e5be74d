@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package C7

/** The key a class deserializer caches a class under: its class id and, if known, its class data. */
typealias f_2 = kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDeserializer.ClassKey
