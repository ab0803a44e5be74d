/*
 * Replays one BiometricSupport.textFieldStyled call with its captured text, modifier, color and
 * enabled flag when invoked with a Composer; the Int argument is cast and dropped.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.Composer
import app.context.BiometricSupport
import kotlin.jvm.internal.Lambda

class TextFieldLambda(
    val text: String,
    val modifier: androidx.compose.ui.Modifier,
    val color: Long,
    val enabled: Boolean,
    val changed: Int,
    val defaultFlags: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? {
        val composer = first as Composer
        (second as Number).toInt()
        // Only changed gets bit 0 forced on; defaultFlags is forwarded as captured.
        val flags = updateChangedFlags(changed or 1)
        BiometricSupport.textFieldStyled(
            text,
            modifier,
            color,
            enabled,
            composer,
            flags,
            defaultFlags
        )
        return Unit
    }
}
