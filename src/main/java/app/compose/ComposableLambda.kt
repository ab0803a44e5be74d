/*
 * Replays one TicketWidgetUtils.labeledSwitch call with its captured checked value, change
 * callback, enabled flag and label whenever it is invoked with a Composer; the Int argument is
 * cast and then dropped.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.Composer
import app.context.TicketWidgetUtils
import kotlin.jvm.internal.Lambda

class ComposableLambda(
    val checked: Boolean,
    val onCheckedChange: Function1<Boolean, Unit>,
    val enabled: Boolean,
    val label: String,
    val changed: Int,
    val defaultFlags: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(first: Any?, second: Any?): Any? {
        val composer = first as Composer
        (second as Number).toInt()
        // Only changed gets bit 0 forced on, as in 4 becoming 5; defaultFlags is forwarded exactly
        // as captured.
        val flags = updateChangedFlags(changed or 1)
        TicketWidgetUtils.labeledSwitch(checked, onCheckedChange, enabled, label, composer, flags, defaultFlags)
        return Unit
    }
}
