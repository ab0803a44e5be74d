/*
 * Decodes the position bitmap stored on disk for one tile of an image set, as a task that takes
 * the context only when it runs.
 */
package app.account

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.media.ImageSet
import app.media.LabeledBitmap
import app.media.ZoneMapFiles

object ZoneBitmapReader {

    /** The task that reads the position bitmap of [params] (image set, tile) with [read]. */
    operator fun invoke(params: Pair<ImageSet, LabeledBitmap>): suspend (Context) -> Bitmap? = { read(it, params) }

    /**
     * The result comes straight from BitmapFactory.decodeFile, which gives null when the file is
     * missing or cannot be decoded.
     */
    suspend fun read(context: Context, params: Pair<ImageSet, LabeledBitmap>): Bitmap? {
        val imageSet = params.first
        val labeledBitmap = params.second
        val positionFile = ZoneMapFiles.getPosFile(context, imageSet.id, labeledBitmap.label)
        val decodeFile = BitmapFactory.decodeFile(positionFile.absolutePath)
        return decodeFile
    }
}
