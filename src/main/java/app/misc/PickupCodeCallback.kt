/*
 * Packs two unrelated single-argument callbacks into one class, chosen by kind according to the
 * constructor used. Kind 0 takes a pointer change: it feeds it to a velocity tracker and, unless
 * the pointer went up, consumes it and offers its movement as a DragDelta to a channel. Kind 1
 * takes a list of purchases: it looks for a pickup code wrapper whose pickupCodeRef equals key and
 * either shows it in the fragment or navigates away.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.misc

import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import androidx.compose.foundation.gestures.DragEvent.DragDelta
import kotlin.jvm.internal.Lambda
import logging.Logger as AppLogger
import app.ui2.LogFlags
import no.calvadex.mobile.activity.fragment.ViewPickupCodeFragment
import app.ticket2.PickupCodeWrapper as ProductWrapper
import no.calvadex.mobile.activity.fragment.getFragmentTraceId

class PickupCodeCallback : Lambda<Any?>, Function1<Any?, Any?> {

    /**
     * 0 for the drag callback, 1 for the purchase observer; invoke treats any value other than 0
     * like 1.
     */
    val kind: Int
    val flag: Boolean
    val key: Any?
    val owner: Any?

    constructor(owner: androidx.compose.ui.input.pointer.util.VelocityTracker, key: kotlinx.coroutines.channels.Channel<in Nothing>, flag: Boolean) : super(1) {
        this.kind = 0
        this.owner = owner
        this.key = key
        this.flag = flag
    }

    constructor(owner: ViewPickupCodeFragment, flag: Boolean, key: String) : super(1) {
        this.kind = 1
        this.owner = owner
        this.flag = flag
        this.key = key
    }

    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            0 -> {
                val pointer = p1 as androidx.compose.ui.input.pointer.PointerInputChange
                (this.owner as androidx.compose.ui.input.pointer.util.VelocityTracker).addPointerInputChange(pointer)
                // The up event still reaches the velocity tracker above, but it sends no delta and
                // is not consumed.
                if (!pointer.changedToUpIgnoreConsumed()) {
                    val position = pointer.positionChange()
                    pointer.consume()
                    // the flag mirrors the change before it is sent
                    val event = DragDelta(if (this.flag) position * -1.0f else position)
                    (this.key as kotlinx.coroutines.channels.SendChannel<Any?>).trySend(event)
                }
                return Unit
            }
            else -> {
                val allPurchases = p1 as List<*>?
                LogFlags.enabled
                val tag = ViewPickupCodeFragment.TAG
                val fragment = this.owner as ViewPickupCodeFragment
                AppLogger.debug(tag, "Purchase observer got callback", fragment.getFragmentTraceId(), true)
                // A null list fails at the !! with a NullPointerException; when several wrappers
                // share the reference, only the first one counts.
                val pcw = allPurchases!!.filterIsInstance(ProductWrapper::class.java)
                    .firstOrNull { it.raw.pickupCodeRef == this.key as String }
                if (pcw != null) {
                    fragment.setPcw(pcw)
                    fragment.redraw()
                    // The flag chosen at construction decides whether the pickup code itself is
                    // also refreshed, beyond the redraw.
                    if (this.flag) {
                        fragment.updatePickUpCode(pcw)
                    }
                } else {
                    // Reached when nothing matches, including for an empty list.
                    fragment.navigateUp()
                }
                return Unit
            }
        }
    }
}
