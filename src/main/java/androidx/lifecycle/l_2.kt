@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package androidx.lifecycle

/** The queue that runs a lifecycle-bound dispatcher's work while its lifecycle allows it. */
typealias l_2 = DispatchQueue
