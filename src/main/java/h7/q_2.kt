@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package h7

/** The enhancement of a Java signature's types that kotlin-reflect knows in advance, by type index. */
typealias q_2 = kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.TypeEnhancementInfo
