/*
 * Decodes one full-map layer of a zone map from disk as a Callable for ZoneMapBuilder's thread
 * pool.
 */
package app.account

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.media.ZoneMapFiles
import java.util.concurrent.Callable

class ZoneMapImageLoader(

    val context: Context,

    val zoneMapId: Int,

    val variant: Int


) : Callable<Bitmap> {

    /**
     * variant 0 selects the background file; any other value selects the text file.
     */
    override fun call(): Bitmap {
        return if (variant == 0) {
            BitmapFactory.decodeFile(
                ZoneMapFiles.getBackgroundFile(
                    zoneMapId,
                    context
                ).absolutePath
            )
        } else BitmapFactory.decodeFile(ZoneMapFiles.getTextFile(zoneMapId, context).absolutePath)
    }
}
