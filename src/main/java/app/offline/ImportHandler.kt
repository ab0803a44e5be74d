package app.offline

import android.content.Context
import app.cache.CacheReference
import app.datastore.AppComponents
import java.io.BufferedReader
import no.calvadex.mobile.restful.TraceId

/**
 * Takes a large server response (products, stops) straight from the connection's stream into the
 * database, instead of it being kept as cached text; the cache types that name such a handler are
 * read this way.
 */
abstract class ImportHandler {
    abstract fun handle(
        components: AppComponents,
        context: Context,
        requestId: TraceId,
        reference: CacheReference,
        reader: BufferedReader,
    )
}
