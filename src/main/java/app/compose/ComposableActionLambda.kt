/*
 * Holds every argument of one BiometricSupport.textFieldWithHint call and replays that call when
 * invoked with a Composer and an Int, so the same row can be drawn again with identical inputs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.painter.Painter
import app.context.BiometricSupport
import kotlin.jvm.internal.Lambda

class ComposableActionLambda(
    val title: String,
    val subtitle: String,
    val icon: Painter,
    val tint: Long,
    val position: ListItemPosition,
    val onClick: Function0<Unit>,
    val changed: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? {
        val composer = first as Composer
        (second as Number).toInt()
        // The Int argument is cast but unused; the captured changed bits get bit 0 forced on
        // before updateChangedFlags, so 6 becomes 7.
        val flags = updateChangedFlags(changed or 1)
        BiometricSupport.textFieldWithHint(
            title, subtitle, icon, tint, position, onClick, composer, flags)
        return Unit
    }
}
