package measure

import androidx.compose.ui.layout.ContentScale

/** The content scales compiled image code passes. */
object ContentScales {
    /** An image's default scale: fit inside the bounds, keeping the aspect ratio (`ContentScale.Fit`). */
    @JvmField
    val DEFAULT: ContentScale = ContentScale.Fit
}
