package no.calvadex.mobile.reise.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * The image counterpart of [NullableTextView]: an image view the layouts place where an icon may
 * be missing; the code shows or hides it with the image it sets.
 */
class NullableImageView(context: Context, attrs: AttributeSet) : ImageView(context, attrs, 0)
