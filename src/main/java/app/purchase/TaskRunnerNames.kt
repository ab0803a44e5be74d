package app.purchase

/** The message dialog's watch (kind 4 of [TaskRunner]): the screen closes when it runs out. */
typealias PurchasePoller = TaskRunner

/** The runnable of [TaskRunner]'s kinds, under the name the click dispatchers use. */
typealias RunnableDispatcher = TaskRunner
