package concurrent

/**
 * The value a future holds once it was cancelled: whether the cancel interrupted the running
 * task, and the cause given for it, if any.
 */
class Cancellation(@JvmField val wasInterrupted: Boolean, @JvmField val cause: Throwable?)
