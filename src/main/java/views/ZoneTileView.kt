package views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import app.media.Position
import tiles.BitmapTile

/**
 * The layer of one zone on the zone map: its pixels are drawn where the zone lies and transparent
 * elsewhere, so a tap on a drawn pixel picks the zone [zoneId].
 */
@SuppressLint("ViewConstructor")
class ZoneTileView(context: Context, @get:JvmName("zoneIdValue") val zoneId: String, bitmap: Bitmap, position: Position) : BitmapTile(context, bitmap, position) {
    /** The same [zoneId], as the zone-map screen asks for it. */
    fun getZoneId(): String = zoneId
}
