package app.bridge

import android.graphics.Rect
import androidx.cardview.widget.CardView

// CardView keeps these package-private for its own shadow delegate; the helper that plays that
// delegate's part from outside the package reaches them by reflection.

/** The card's shadow insets, as its delegate last set them. */
val CardView.mShadowBounds: Rect
    get() = CardView::class.java.getDeclaredField("mShadowBounds").apply { isAccessible = true }.get(this) as Rect

/** The padding the card's user asked for inside the shadow. */
val CardView.mContentPadding: Rect
    get() = CardView::class.java.getDeclaredField("mContentPadding").apply { isAccessible = true }.get(this) as Rect

/**
 * Pads [cardView] through View's own setPadding: CardView overrides setPadding to ignore callers,
 * and only its delegate may go past that, through the class's accessor to the super call.
 */
fun setCardViewPadding(cardView: CardView, left: Int, top: Int, right: Int, bottom: Int) {
    val int = Int::class.javaPrimitiveType
    CardView::class.java.getDeclaredMethod("access\$001", CardView::class.java, int, int, int, int)
        .apply { isAccessible = true }
        .invoke(null, cardView, left, top, right, bottom)
}
