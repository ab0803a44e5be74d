package tinting

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.widget.ImageViewCompat

/** Tints map marker images. */
object CoroutineLauncher {
    /** Draws [view]'s image in [color] (a colour value, not a resource id). */
    @JvmStatic
    fun tintView(view: ImageView, @ColorInt color: Int) {
        ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(color))
    }
}
