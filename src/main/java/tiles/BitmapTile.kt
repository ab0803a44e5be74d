package tiles

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import app.media.Position

/**
 * One layer of the zone map: [bitmap] drawn at the map's pan, [position], which all layers share,
 * so every layer follows a scroll when it is redrawn. The image matrix stays the identity; the
 * pan is applied to the canvas, so a tap in view coordinates minus the pan is a pixel of the
 * bitmap.
 */
@SuppressLint("ViewConstructor")
open class BitmapTile(context: Context, val bitmap: Bitmap, val position: Position) : ImageView(context) {

    init {
        scaleType = ScaleType.MATRIX
        setImageBitmap(bitmap)
    }

    override fun onDraw(canvas: Canvas) {
        val saved = canvas.save()
        canvas.translate(position.currentX, position.currentY)
        super.onDraw(canvas)
        canvas.restoreToCount(saved)
    }
}
