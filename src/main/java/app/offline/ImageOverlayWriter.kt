/*
 * Renders a base64 PDF into one of two image files for the referenced owner, as a Runnable for a
 * worker thread, and picks the background or the text file by type. Failures are logged and
 * signalled only by interrupting the thread passed in, because run neither returns a result nor
 * rethrows.
 */
package app.offline

import android.content.Context
import app.cache.CacheReference
import app.media.ZoneMapFiles
import app.ui2.AppLog
import kotlin.jvm.internal.Ref

class ImageOverlayWriter(
    val context: Context,
    val ref: CacheReference,
    val scale: Ref.ObjectRef<*>,
    val base64pdf: String,
    val thread: Thread,
    val type: Int
) : Runnable {

    /**
     * Renders at [scale]; [isText] picks the owner's text file instead of the background file.
     */
    constructor(context: Context, ref: CacheReference, scale: Float, base64pdf: String, thread: Thread, isText: Boolean = false) :
        this(context, ref, Ref.ObjectRef<Float>().also { it.element = scale }, base64pdf, thread, if (isText) 1 else TYPE_BACKGROUND)

    companion object {
        // Any other type value, such as the 1 the secondary constructor passes for text, selects
        // the text file and renders with the last flag set to true.
        private const val TYPE_BACKGROUND = 0
    }

    override fun run() {
        if (type == TYPE_BACKGROUND) {
            val ownerId = ref.ownerId

            try {
                ZoneMapFiles.renderToFile(context, ZoneMapFiles.getBackgroundFile(ownerId, context), (scale.element as Number).toFloat(), base64pdf, false)
            } catch (e: Exception) {
                AppLog.error("Y8.j", "Writing background for owner " + ownerId + " failed", e)

                // Interrupting the supplied thread is the only failure signal a waiting caller
                // gets.
                thread.interrupt()
            }
        } else {
            val ownerId = ref.ownerId

            try {
                ZoneMapFiles.renderToFile(context, ZoneMapFiles.getTextFile(ownerId, context), (scale.element as Number).toFloat(), base64pdf, true)
            } catch (e: Exception) {
                AppLog.error("Y8.j", "Writing text for owner " + ownerId + " failed", e)

                thread.interrupt()
            }
        }
    }
}
