/*
 * Decodes one zone tile of a zone map as a Callable for ZoneMapBuilder's pool, labelling the
 * bitmap with its zone id.
 */
package app.account

import android.content.Context
import android.graphics.BitmapFactory
import app.media.LabeledBitmap
import app.media.ZoneMapFiles
import java.util.concurrent.Callable

class ZoneTileLoader(

    val context: Context,

    val mapId: Int,

    val zoneId: String


) : Callable<LabeledBitmap> {

    /**
     * The label is the zoneId given to the constructor, not a value read from the file.
     */
    override fun call(): LabeledBitmap {
        return LabeledBitmap(
            zoneId,
            BitmapFactory.decodeFile(
                ZoneMapFiles.getTileFile(
                    context,
                    mapId,
                    zoneId
                ).absolutePath
            )
        )
    }
}
