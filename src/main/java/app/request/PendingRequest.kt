package app.request

import app.core.Request

/** [RequestAction] holding a pending request
 * @param request the request
 */
class PendingRequest(val request : Request) : RequestAction
