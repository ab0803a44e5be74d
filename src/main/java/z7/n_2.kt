@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package z7

/** The scope of a declaration's members, as kotlin-reflect models it. */
typealias n_2 = kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
