package f5

import app.http.ResponseHandler
import app.network.BaseRequest
import app.qrcode.QrCodeWriter

/** The backend call of the compiled code ([r]). */
object e_2 {
    /** Sends [request] and maps its answer's body with [mapper]; null when the answer has no body. */
    @JvmStatic
    fun r(request: BaseRequest, handler: ResponseHandler, mapper: (String) -> Any?): Any? =
        QrCodeWriter.execute(request, handler, mapper)
}
