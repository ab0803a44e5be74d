package app.rest

import app.http.ResponseHandler
import app.network.BaseRequest
import app.qrcode.QrCodeWriter

/**
 * Sends this request and maps the answer's body with [mapper], as [QrCodeWriter.execute] does;
 * [handler] decides whether the body is read.
 */
fun <T> BaseRequest.execute(handler: ResponseHandler, mapper: (String) -> T): T? =
    QrCodeWriter.execute(this, handler, mapper)
