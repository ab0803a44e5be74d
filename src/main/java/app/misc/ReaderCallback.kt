package app.misc

import android.content.Context
import app.cache.CacheReference
import app.datastore.AppComponents
import app.offline.ImportHandler
import no.calvadex.mobile.restful.TraceId
import java.io.BufferedReader

/**
 * Hands a server response that is read as a stream to the import handler of the requested cache
 * type ([app.cache.CacheType.handlerClass]), which writes it straight into the database.
 *
 * [kind] is the variant number the caller passes for this callback.
 */
class ReaderCallback(
    private val reference: CacheReference,
    private val components: AppComponents,
    private val context: Context,
    private val traceId: TraceId,
    @JvmField val kind: Int,
) : (BufferedReader) -> Unit {

    override fun invoke(reader: BufferedReader) {
        // A fresh handler per response, so no import state is carried over between requests.
        val handler = reference.type.handlerClass.getDeclaredConstructor().newInstance() as ImportHandler
        handler.handle(components, context, traceId, reference, reader)
    }
}
