package androidx.lifecycle

/** A lifecycle event, as compiled code names it. */
typealias t_2 = Lifecycle.Event
