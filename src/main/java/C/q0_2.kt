package C

import androidx.compose.ui.Modifier

/** The empty modifier that modifier chains of the compiled code start from ([a]). */
object q0_2 {
    @JvmField
    val a: Modifier.Companion = Modifier
}
