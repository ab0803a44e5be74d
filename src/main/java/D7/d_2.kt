@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package D7

/** A package fragment whose declarations come from class metadata. */
typealias d_2 = kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializedPackageFragment
