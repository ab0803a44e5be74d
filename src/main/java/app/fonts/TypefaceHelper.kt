package app.fonts

import android.content.Context
import android.graphics.Typeface
import androidx.core.graphics.TypefaceCompat
import androidx.core.provider.FontsContractCompat

/** Builds typefaces from downloaded fonts ([impl]), through the core library's [TypefaceCompat]. */
object TypefaceHelper {
    @JvmField val impl: Impl = Impl()

    class Impl {
        @Suppress("RestrictedApi")
        fun createFromFontInfo(context: Context, fonts: Array<FontsContractCompat.FontInfo>, style: Int): Typeface? =
            TypefaceCompat.createFromFontInfo(context, null, fonts, style)
    }
}
