@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.context

import androidx.compose.ui.input.pointer.HistoricalChange
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.VelocityTracker1D

// Members of Compose's pointer changes and velocity tracker under the names trackPointerChange's
// compiled form reads them by; positions are packed offsets. The tracker keeps its per-axis
// trackers private, so they are reached by reflection.

/** The tracker of the x axis. */
internal val VelocityTracker.a: VelocityTracker1D
    get() = axisTracker("xVelocityTracker")

/** The tracker of the y axis. */
internal val VelocityTracker.b: VelocityTracker1D
    get() = axisTracker("yVelocityTracker")

private fun VelocityTracker.axisTracker(name: String): VelocityTracker1D =
    VelocityTracker::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as VelocityTracker1D

/** Forgets every sample. */
internal fun VelocityTracker.b() = resetTracking()

/** The time of the last change fed in, in milliseconds. */
internal var VelocityTracker.c: Long
    get() = lastMoveEventTimeStamp
    set(value) {
        lastMoveEventTimeStamp = value
    }

/** Adds [dataPoint] at [timeMillis]. */
internal fun VelocityTracker1D.a(dataPoint: Float, timeMillis: Long) = addDataPoint(timeMillis, dataPoint)

/** The change's time, in milliseconds. */
internal val PointerInputChange.b: Long
    get() = uptimeMillis

/** The samples the change batched before its own position. */
internal val PointerInputChange.k: List<HistoricalChange>?
    get() = historical

/** The change's position, packed. */
internal val PointerInputChange.l: Long
    get() = position.packedValue

/** The sample's time, in milliseconds. */
internal val HistoricalChange.a: Long
    get() = uptimeMillis

/** The sample's position, packed. */
internal val HistoricalChange.c: Long
    get() = position.packedValue
