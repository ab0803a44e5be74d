package app.request

/** What to do with a request: keep it waiting ([PendingRequest]) or call it off ([CancelRequest]). */
sealed interface RequestAction
