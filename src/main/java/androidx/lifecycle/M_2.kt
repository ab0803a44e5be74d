@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package androidx.lifecycle

/** Observable data holder, as compiled code names it. */
typealias M_2<T> = LiveData<T>
