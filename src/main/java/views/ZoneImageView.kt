package views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import app.media.Position
import tiles.BitmapTile

/** A whole-map layer of the zone map (the thumbnail, the full image or a loaded overlay). */
@SuppressLint("ViewConstructor")
class ZoneImageView(context: Context, bitmap: Bitmap, position: Position) : BitmapTile(context, bitmap, position)
