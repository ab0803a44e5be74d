package shapes

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.shapes.Shape
import app.bridge.ReportHelper

/**
 * The ripple mask of a view whose background [helper] made: it draws the same outline as the
 * helper's [CardShapeDrawable], so the ripple stays inside the rounded card.
 */
class MaskShape(private val helper: ReportHelper) : Shape() {
    override fun draw(canvas: Canvas, paint: Paint) {
        canvas.drawPath((helper.secondary as CardShapeDrawable).outline(), paint)
    }
}
