/*
 * Draws a rounded bubble around an inflated message layout, with an arrow on whichever sides the
 * position flags select. The constructor checks the child views, reads colours, sizes and arrow
 * settings from the infoBubble attributes, and then calls updateLayout. updateLayout pads the
 * content clear of the corners and the arrow, and installs the background drawable. On every size
 * change, onSizeChanged rebuilds one clockwise outline and gives it to both the fill drawable and
 * the stroke drawable.
 */
package no.calvadex.mobile.reise.ui.view

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.PathShape
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.Px
import androidx.constraintlayout.widget.ConstraintLayout
import bubble.BubblePath
import app.binding.RootBinding
import dimens.DimenUtils
import app.ui.infobubble.InfoBubbleDrawable
import no.calvadex.mobile.R
import no.calvadex.mobile.R.styleable as StyleableAttrs
import textformat.TextFormatting
import colors.ViewExtensions
import views.ViewLookup

// Arrow position flags: 1 = left, 2 = top, 4 = right, 8 = bottom.
class InfoBubbleView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    private lateinit var binding: RootBinding
    @Px
    internal val strokeWidth: Float
    @Px
    internal val cornerRadius: Float
    /**
     * Bit flags read from attribute index 0, as listed in the class comment; the default 0 sets no
     * flag.
     */
    private val arrowPosition: Int
    @Px
    private val arrowSize: Float
    @Px
    private val arrowBase: Float
    @Px
    private val arrowOffset: Float
    /**
     * Only the value 1 changes anything: it makes onSizeChanged measure arrowOffset from the far
     * end of the edge.
     */
    private val arrowAlignment: Int
    @Px
    var arrowX = 0
    @Px
    var arrowY = 0

    private val path = BubblePath()
    /**
     * Fill and stroke get the same PathShape, so both follow one outline.
     */
    private val fillDrawable = ShapeDrawable()
    private val strokeDrawable = ShapeDrawable()
    internal val bounds = Rect()

    init {
        // Inflated without attaching, so the null checks can run before addView adds it.
        val view = LayoutInflater.from(context).inflate(R.layout.view_info_bubble, this, false)
        // Tracks the ID being sought, so the exception names the first missing child; the loading
        // view is only checked for presence.
        var id = R.id.loading
        var closeButton: FrameLayout? = null
        var message: TextView? = null
        if (ViewLookup.findChildViewById(view, R.id.loading) as View? != null) {
            id = R.id.close_button
            closeButton = ViewLookup.findChildViewById(view, R.id.close_button) as FrameLayout?
            if (closeButton != null) {
                id = R.id.message
                message = ViewLookup.findChildViewById(view, R.id.message) as BalancedTextView?
            }
        }
        if (closeButton == null || message == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        // The inflated root must be a ConstraintLayout; it is the bubble's content.
        addView(view as ConstraintLayout)
        binding = RootBinding(closeButton, message)

        // Indices are positions in the infoBubble styleable array, so reordering that declaration
        // shifts them: 0 arrow position, 1 arrow size, 2 arrow offset, 3 alignment, 4 arrow base,
        // 5 corner radius, 6 fill, 7 stroke colour, 8 stroke width, 9 text.
        val array = context.obtainStyledAttributes(attrs, StyleableAttrs.infoBubble)
        try {
            fillDrawable.paint.style = Paint.Style.FILL
            fillDrawable.paint.color = array.getColor(6, -1)

            strokeDrawable.paint.style = Paint.Style.STROKE
            strokeDrawable.paint.color =
                array.getColor(7, ViewExtensions.resolveColor(this, R.color.black))
            strokeDrawable.paint.isAntiAlias = true

            strokeWidth = array.getDimension(
                8,
                DimenUtils.dimensionPixels(R.dimen.stroke_medium, this.context).toFloat()
            )
            // updateLayout uses the strokeWidth field while onSizeChanged reads this paint value;
            // they agree because both are set here together.
            strokeDrawable.paint.strokeWidth = strokeWidth

            cornerRadius = array.getDimension(
                5,
                DimenUtils.dimensionPixels(R.dimen.corner_radius_large, this.context).toFloat()
            )

            arrowPosition = array.getInt(0, 0)
            arrowSize = array.getDimension(
                1,
                DimenUtils.dimensionPixels(R.dimen.arrow_size_medium, this.context).toFloat()
            )
            arrowBase = array.getDimension(
                4,
                DimenUtils.dimensionPixels(R.dimen.arrow_base_medium, this.context).toFloat()
            )
            arrowOffset = array.getDimension(2, 0f)
            arrowAlignment = array.getInt(3, 0)

            message.text = array.getString(9)?.let { TextFormatting.toDisplayText(it) } ?: ""

            elevation = DimenUtils.dpToPixels(4, this.context).toFloat()

            // Must run after every size and arrow field above is assigned, because it reads them
            // to work out the padding and the arrow offsets.
            updateLayout()
        } finally {
            array.recycle()
        }
    }

    private fun updateLayout() {
        // Each side's padding grows by cornerRadius plus arrowSize, scaled by that side's
        // directionFactor. With a factor of 1 for the top flag, paddingTop 10, cornerRadius 8 and
        // arrowSize 6, padTop is 10 + 14 = 24.
        val padLeft = paddingLeft + (cornerRadius + arrowSize) * BubblePath.directionFactor(arrowPosition, 1)
        val padTop = paddingTop + (cornerRadius + arrowSize) * BubblePath.directionFactor(arrowPosition, 2)
        val padRight = paddingRight + (cornerRadius + arrowSize) * BubblePath.directionFactor(arrowPosition, 4)
        val padBottom =
            paddingBottom + (cornerRadius + arrowSize) * BubblePath.directionFactor(arrowPosition, 8)
        // Left minus right: with arrowSize 6 and only the left factor at 1, arrowX is 6; with only
        // the right factor at 1, it is -6.
        arrowX = arrowSize.times(BubblePath.directionFactor(arrowPosition, 1))
            .minus(arrowSize * BubblePath.directionFactor(arrowPosition, 4)).toInt()
        // Works like arrowX on the vertical axis but adds the stroke width: arrowSize 6 and stroke
        // 2 with only the top factor at 1 give arrowY 8.
        arrowY = ((arrowSize + strokeWidth) * BubblePath.directionFactor(arrowPosition, 2) -
                (arrowSize + strokeWidth) * BubblePath.directionFactor(arrowPosition, 8)).toInt()

        background = InfoBubbleDrawable(this, fillDrawable, strokeDrawable)
        setPadding(padLeft.toInt(), padTop.toInt(), padRight.toInt(), padBottom.toInt())
    }

    /**
     * Runs on every size change because the outline depends on the width and height; the whole
     * path is rebuilt each time.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val width = w.toFloat()
        val height = h.toFloat()
        val stroke = strokeDrawable.paint.strokeWidth
        val left = BubblePath.directionFactor(arrowPosition, 1)
        val up = BubblePath.directionFactor(arrowPosition, 2)
        val right = BubblePath.directionFactor(arrowPosition, 4)
        val down = BubblePath.directionFactor(arrowPosition, 8)

        // Arrow position along its edge; alignment 1 measures it from the far end
        var x = arrowOffset
        if (arrowAlignment == 1) {
            x =
                if ((up or down) != 0) {
                    // With alignment 1, a top or bottom arrow sits arrowOffset from the right end:
                    // width 200 and offset 30 give x = 170. A side arrow counts from the bottom,
                    // using the height instead.
                    width - arrowOffset
                } else if ((left or right) != 0) {
                    height - arrowOffset
                } else x
        }

        // Outer edges sit one stroke width in from the view's bounds. On any side with an arrow,
        // that edge moves further in by cornerRadius + arrowSize.
        val edgeStart = stroke + 0f
        val inset = cornerRadius + arrowSize
        val leftInset = left * inset
        val leftEdge = stroke + leftInset
        val cornerStart = stroke + cornerRadius
        val leftCenterX = cornerStart + leftInset
        val halfBase = arrowBase / 2f
        // The arrow base spans halfBase plus cornerRadius on each side of x. The side-arrow values
        // move these up by arrowSize when the bottom factor is set.
        val arrowFrom = x - cornerRadius - halfBase
        val arrowTo = x + cornerRadius + halfBase
        val rightOuter = width - 1f - stroke
        val rightInset = right * inset
        val topInset = up * inset
        val rightEdge = rightOuter - rightInset
        val topEdge = stroke + topInset
        val topCenterY = cornerStart + topInset
        val rightCenterX = rightOuter - cornerRadius - rightInset
        val downShift = arrowSize * down
        val sideArrowFrom = arrowFrom - downShift
        val sideArrowTip = x - downShift
        val sideArrowTo = arrowTo - downShift
        val bottomOuter = height - 1f - stroke
        val bottomInset = inset * down
        val bottomCenterY = bottomOuter - cornerRadius - bottomInset
        val bottomEdge = bottomOuter - bottomInset

        path.reset()
        // The outline runs clockwise from the top-left. Arcs start at 180, 270, 0 and 90 degrees
        // and each sweeps 90 degrees, and an arrow is spliced into an edge when its factor is
        // nonzero.
        path.moveTo(leftEdge, topCenterY)
        val arc = path.arcBounds
        arc.set(
            leftCenterX - cornerRadius, topCenterY - cornerRadius,
            leftCenterX + cornerRadius, topCenterY + cornerRadius
        )
        path.arcTo(arc, 180f, 90f)
        // Top arrow: from the base on the top edge up to its tip on the stroke line, then back
        // down.
        if (up != 0) {
            path.lineTo(arrowFrom, topEdge)
            path.lineTo(x, edgeStart)
            path.lineTo(arrowTo, topEdge)
        }
        path.lineTo(rightCenterX, topEdge)
        arc.set(
            rightCenterX - cornerRadius, topCenterY - cornerRadius,
            rightCenterX + cornerRadius, topCenterY + cornerRadius
        )
        path.arcTo(arc, 270f, 90f)
        if (right != 0) {
            path.lineTo(rightEdge, sideArrowFrom)
            path.lineTo(rightOuter, sideArrowTip)
            path.lineTo(rightEdge, sideArrowTo)
        }
        path.lineTo(rightEdge, bottomCenterY)
        arc.set(
            rightCenterX - cornerRadius, bottomCenterY - cornerRadius,
            rightCenterX + cornerRadius, bottomCenterY + cornerRadius
        )
        path.arcTo(arc, 0f, 90f)
        if (down != 0) {
            path.lineTo(arrowTo, bottomEdge)
            path.lineTo(x, bottomOuter)
            path.lineTo(arrowFrom, bottomEdge)
        }
        path.lineTo(leftCenterX, bottomEdge)
        arc.set(
            leftCenterX - cornerRadius, bottomCenterY - cornerRadius,
            leftCenterX + cornerRadius, bottomCenterY + cornerRadius
        )
        path.arcTo(arc, 90f, 90f)
        if (left != 0) {
            path.lineTo(leftEdge, sideArrowTo)
            path.lineTo(edgeStart, sideArrowTip)
            path.lineTo(leftEdge, sideArrowFrom)
        }

        path.close()
        // The standard width and height equal the view size, so the path maps 1:1 when the
        // drawable's bounds match the view.
        val pathShape = PathShape(path, width, height)
        fillDrawable.shape = pathShape
        strokeDrawable.shape = pathShape
    }

    /**
     * Wraps the lambda in a click listener on the binding's root; a later call replaces the
     * earlier listener.
     */
    fun setOnCloseClickedListener(listener: () -> Unit) {
        binding.root.setOnClickListener { listener() }
    }
}
