package extensions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.children

/** Converts this many density-independent pixels to whole pixels for the context's display. */
fun Int.dpToPx(context: Context): Int = dimens.dpToPx(this, context)

/** The colour of the resource, resolved against this view's context and theme. */
fun View.colorOf(@ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

/** The direct children, in layout order. */
fun ViewGroup.childViews(): Sequence<View> = children

/** The direct children, in layout order. */
fun ViewGroup.getChildViews(): Sequence<View> = children
