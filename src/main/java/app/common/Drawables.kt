package app.common

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/** The drawable [res] for this context's theme (vector drawables included), or null. */
fun Context.loadDrawable(@DrawableRes res: Int): Drawable? = AppCompatResources.getDrawable(this, res)
