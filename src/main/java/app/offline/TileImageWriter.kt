/*
 * Renders a base64 PDF into the tile image file for one zone of the referenced owner, as a
 * Runnable for a worker thread. The secondary constructor wraps the scale and the zone id in refs,
 * and the zone-id ref is used only in the failure log.
 */
package app.offline

import android.content.Context
import app.cache.CacheReference
import app.media.ZoneMapFiles
import app.ui2.AppLog
import kotlin.jvm.internal.Ref

class TileImageWriter(
    val context: Context,
    val ref: CacheReference,
    val readZoneId: String,
    val scale: Ref.ObjectRef<*>,
    val base64pdf: String,
    val zoneId: Ref.ObjectRef<*>,
    val thread: Thread
) : Runnable {

    /** Renders the tile of [readZoneId] at [scale]. */
    constructor(context: Context, ref: CacheReference, readZoneId: String, scale: Float, base64pdf: String, thread: Thread) :
        this(context, ref, readZoneId, Ref.ObjectRef<Float>().also { it.element = scale }, base64pdf,
            Ref.ObjectRef<String>().also { it.element = readZoneId }, thread)

    override fun run() {
        try {
            val ownerId = ref.ownerId
            val file = ZoneMapFiles.getTileFile(context, ownerId, readZoneId)
            ZoneMapFiles.renderToFile(context, file, (scale.element as Number).toFloat(), base64pdf, false)
        } catch (e: Exception) {
            AppLog.error("Y8.j", "Writing tile for zoneId " + zoneId.element + " failed", e)

            // The exception is swallowed here, so interrupting the supplied thread is how the
            // failure reaches whoever waits on that thread.
            thread.interrupt()
        }
    }
}
