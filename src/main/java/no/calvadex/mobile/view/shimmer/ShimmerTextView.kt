/*
 * Hides a text view's content behind an animated shimmer background and brings it back afterwards.
 * startShimmer() stores the text, clears it and sets a started ShimmerDrawable as the background.
 * stopShimmer() cancels the animation, removes the background and restores the stored text.
 */
package no.calvadex.mobile.view.shimmer

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import extensions.dpToPx
import app.shimmer.ShimmerDrawable
import app.shimmer.Shimmerable

class ShimmerTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs), Shimmerable {

    private var originalText: String = ""

    override val isShimmering: Boolean
        get() = background is ShimmerDrawable

    override fun startShimmer() {
        // Saves the text only when nothing is stored yet, so a second start keeps the first text
        // rather than the cleared one.
        if (originalText.length == 0) {
            originalText = text.toString()
        }
        setText("")
        val shimmerDrawable = ShimmerDrawable(
            cornerRadius = 4.dpToPx(context),
            shimmerColor = context.getColor(2131100606),
            backgroundColor = context.getColor(2131100607)
        ).apply {
            animator?.start()
        }
        background = shimmerDrawable
    }

    override fun stopShimmer() {
        (background as? ShimmerDrawable)?.animator?.cancel()
        background = null
        setText(originalText)
        // Cleared so that the next start captures the text current at that time.
        originalText = ""
    }
}
