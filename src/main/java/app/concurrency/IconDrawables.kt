package app.concurrency

import android.content.Context
import android.graphics.drawable.Drawable

/** The drawable this resource id names, for [context]'s theme (see [IconLoader.load]), or null. */
fun Int.toIconDrawable(context: Context): Drawable? = IconLoader.load(this, context)
