package app.purchase

/** The message dialog's watch (kind 4 of [TaskRunner]): the screen closes when it runs out. */
typealias PurchasePoller = TaskRunner

/** The runnable of [TaskRunner]'s kinds, under the name the click dispatchers use. */
typealias RunnableDispatcher = TaskRunner

/**
 * The purchase details' step of [TaskRunner] (a kind past its listed ones, such as 29): once the
 * details' container is attached, the details hide. The details toggle posts it on collapsing.
 */
typealias PurchaseViewTask = TaskRunner
