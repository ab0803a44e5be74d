package androidx.lifecycle

/** A lifecycle, as compiled code names it. */
typealias v_2 = Lifecycle
