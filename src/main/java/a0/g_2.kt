@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package a0

/** A snapshot of the Compose state objects. */
typealias g_2 = androidx.compose.runtime.snapshots.Snapshot
