package events

/** A suspended coroutine waiting for a delay to pass, resumed on its dispatcher. */
typealias EventDispatcher = kotlinx.coroutines.CancellableContinuation<Unit>
