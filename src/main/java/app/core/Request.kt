package app.core

/** A request that a [app.request.RequestAction] can keep waiting or call off. */
interface Request
