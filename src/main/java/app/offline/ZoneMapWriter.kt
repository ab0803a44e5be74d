package app.offline

import android.content.Context
import app.cache.CacheReference
import app.datastore.AppComponents
import no.calvadex.mobile.restful.TraceId
import java.io.BufferedReader

/**
 * Base for the ways a zone map download can be stored. Each writer reads the whole reader itself;
 * the caller only supplies the owner, the context and the trace id for errors.
 */
abstract class ZoneMapWriter : ImportHandler() {
    /** The loader streams a zone download here like any other imported kind. */
    override fun handle(
        components: AppComponents,
        context: Context,
        requestId: TraceId,
        reference: CacheReference,
        reader: BufferedReader,
    ) = write(components, context, requestId, reference, reader)

    /**
     * Reads zone map Json from the reader and stores it.
     *
     * @param components the data component instance.
     * @param context the application context or an activity context.
     * @param parentSource specifies what triggered this command. Passed on to the errors that are
     *      thrown.
     * @param reference the owner of the zone map and the receiver of progress updates.
     * @param bufferedReader buffered reader containing zone map output. It is up to you how you want
     *      to store the zone map data.
     */
    abstract fun write(
        components: AppComponents,
        context: Context,
        parentSource: TraceId,
        reference: CacheReference,
        bufferedReader: BufferedReader,
    )
}
