@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package a0

/** A Compose state object that records which kinds of readers have read it. */
typealias B_2 = androidx.compose.runtime.snapshots.StateObjectImpl
