package app.request

import app.core.Request

/** [RequestAction] for cancelling a request
 * @param request the request to cancel
 */
class CancelRequest(val request: Request) : RequestAction
