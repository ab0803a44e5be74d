/*
 * Renders a base64 PDF into the position image file for one zone of the referenced owner, as a
 * Runnable for a worker thread. On any exception it logs the zone id and interrupts the thread
 * passed in instead of rethrowing.
 */
package app.offline

import android.content.Context
import app.cache.CacheReference
import app.media.ZoneMapFiles
import app.ui2.AppLog
import kotlin.jvm.internal.Ref

class PositionImageWriter(
    val context: Context,
    val ref: CacheReference,
    val readZoneId: String,
    val scale: Ref.ObjectRef<*>,
    val base64pdf: String,
    val thread: Thread
) : Runnable {

    /** Renders the position of [readZoneId] at [scale]. */
    constructor(context: Context, ref: CacheReference, readZoneId: String, scale: Float, base64pdf: String, thread: Thread) :
        this(context, ref, readZoneId, Ref.ObjectRef<Float>().also { it.element = scale }, base64pdf, thread)

    override fun run() {
        try {
            val ownerId = ref.ownerId
            val file = ZoneMapFiles.getPosFile(context, ownerId, readZoneId)
            // The scale is read through the ref and cast to Number, so a non-numeric element fails
            // inside the try and takes the same logging and interrupting path.
            ZoneMapFiles.renderToFile(context, file, (scale.element as Number).toFloat(), base64pdf, false)
        } catch (e: Exception) {
            AppLog.error("Y8.j", "Writing position for zoneId " + readZoneId + " failed", e)

            thread.interrupt()
        }
    }
}
