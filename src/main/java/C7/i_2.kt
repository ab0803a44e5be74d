@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package C7

/** The components that kotlin-reflect reads declarations from metadata with (storage, finders, loaders). */
typealias i_2 = kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationComponents
