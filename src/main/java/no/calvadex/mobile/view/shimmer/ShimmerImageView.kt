/*
 * Swaps the image for an animated placeholder and puts it back afterwards. startShimmer()
 * remembers the current drawable, installs a rounded ShimmerDrawable and starts its animator.
 * stopShimmer() cancels that animator and restores the remembered drawable. isShimmering is
 * derived from the drawable actually installed.
 */
package no.calvadex.mobile.view.shimmer

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import extensions.dpToPx
import app.shimmer.ShimmerDrawable
import app.shimmer.Shimmerable

class ShimmerImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs, 0),
    Shimmerable {

    private var originalDrawable: Drawable? = null

    override val isShimmering: Boolean
        get() = drawable is ShimmerDrawable

    override fun startShimmer() {
        originalDrawable = getDrawable()
        val cornerRadius = 4.dpToPx(context)
        val colorResId = context.getColor(2131100606)
        val colorResId2 = context.getColor(2131100607)
        setImageDrawable(ShimmerDrawable(cornerRadius, colorResId, colorResId2))
        (drawable as? ShimmerDrawable)?.animator?.start()
    }

    override fun stopShimmer() {
        (drawable as? ShimmerDrawable)?.animator?.cancel()
        setImageDrawable(originalDrawable)
    }
}
