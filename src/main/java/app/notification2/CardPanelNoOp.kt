/*
 * Single-argument callback that only casts its argument to CardNotificationPanel and does nothing
 * else.
 */
package app.notification2

import kotlin.jvm.internal.Lambda
import no.calvadex.mobile.view.module.CardNotificationPanel

internal object CardPanelNoOp : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        p1 as CardNotificationPanel
    }
}
