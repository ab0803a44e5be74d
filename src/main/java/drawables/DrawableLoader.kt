package drawables

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/** Loads drawables the way AppCompat does, so vector drawables also work on old platforms. */
object DrawableLoader {
    /** The drawable [drawableResId] for [context]'s theme, or null when it cannot be loaded. */
    @JvmStatic
    fun getDrawable(@DrawableRes drawableResId: Int, context: Context): Drawable? =
        AppCompatResources.getDrawable(context, drawableResId)
}
