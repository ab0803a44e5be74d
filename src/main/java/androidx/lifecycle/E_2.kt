package androidx.lifecycle

/** The owner of a lifecycle, as compiled code names it. */
typealias E_2 = LifecycleOwner
