@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package V0

import androidx.compose.ui.text.style.TextForegroundStyle

/** Text foreground styles of the compiled code: the unspecified style ([a]). */
object l_2 {
    @JvmField
    val a: TextForegroundStyle = TextForegroundStyle.Unspecified
}
