@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package h7

/** The parts of a Java signature that kotlin-reflect enhances, with their context. */
typealias p_2 = kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureParts
