/*
 * One two-argument class serves three roles, chosen by variant. Variants 0 and 1, set by the
 * seven-argument constructor, replay a BiometricSupport single-line field call with a Composer.
 * Variant 2, set by the six-argument constructor, is a per-frame step for a window-insets
 * animation. It takes a position and a velocity and hands positions inside the captured bounds on
 * through connection.f.d and U0_2.o. Outside the bounds, it records the velocity, finishes the
 * captured controller and passes a cancellation exception to connection.w. The shared fields mean
 * different things per variant, so their meaning depends on which constructor ran.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.WindowInsetsNestedScrollConnection
import androidx.compose.foundation.layout.WindowInsetsAnimationCancelledException
import B1.U0_2
import kotlin.math.roundToInt
import android.view.WindowInsetsAnimationController
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import app.context.BiometricSupport

class WindowInsetsAnimationLambda : Lambda<Any?>, Function2<Any?, Any?, Any?> {

    /**
     * 0 and 1 choose which composable is called; any other value runs the inset step.
     */
    val variant: Int
    /**
     * Holds the lower bound for variant 2, or the changed flags for 0 and 1; secondaryInt likewise
     * holds the upper bound or the default flags.
     */
    val primaryInt: Int
    val secondaryInt: Int
    /**
     * primary is the connection or the text, secondary the velocity holder or the modifier,
     * tertiary the animation controller or the click handler, and flag is finish's shown value or
     * the enabled flag.
     */
    val primary: Any?
    val secondary: Any?
    val tertiary: Any?
    val flag: Boolean

    /**
     * Always sets variant 2.
     */
    constructor(
        lower: Int,
        upper: Int,
        connection: WindowInsetsNestedScrollConnection,
        velocity: Ref.FloatRef,
        controller: WindowInsetsAnimationController,
        finished: Boolean
    ) : super(2) {
        this.variant = 2
        this.primaryInt = lower
        this.secondaryInt = upper
        this.primary = connection
        this.secondary = velocity
        this.tertiary = controller
        this.flag = finished
    }

    override fun invoke(first: Any?, second: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = first as Composer
                (second as Number).toInt()
                val flags = updateChangedFlags(primaryInt or 1)
                val modifier = secondary as androidx.compose.ui.Modifier
                val onClick = tertiary as Function0<Unit>
                BiometricSupport.singleLineField(primary as String, flag, modifier, onClick, composer, flags, secondaryInt)
                return Unit
            }
            1 -> {
                val composer = first as Composer
                (second as Number).toInt()
                val flags = updateChangedFlags(primaryInt or 1)
                val modifier = secondary as androidx.compose.ui.Modifier
                val onClick = tertiary as Function0<Unit>
                BiometricSupport.compactSingleLineField(primary as String, flag, modifier, onClick, composer, flags, secondaryInt)
                return Unit
            }
            else -> {
                val value = (first as Number).toFloat()
                val velocity = (second as Number).toFloat()
                val lower = primaryInt.toFloat()
                val upper = secondaryInt.toFloat()
                val connection = primary as WindowInsetsNestedScrollConnection
                // Both bounds are inclusive: with lower 0 and upper 300, the value 150.5 stays in
                // range and rounds to 151, while 300.1 takes the finishing branch.
                if (value <= upper && lower <= value) {
                    // When the connection holds no controller, an in-range frame does nothing.
                    val controller = connection.m
                    if (controller != null) {
                        val currentInsets = controller.currentInsets
                        U0_2.o(controller, connection.f.d(currentInsets, value.roundToInt()))
                    }
                } else {
                    // Out of range: stop the animation and cancel its job
                    (secondary as Ref.FloatRef).element = velocity
                    (tertiary as WindowInsetsAnimationController).finish(flag)
                    // Clearing m right after finish means later in-range frames skip the finished
                    // controller at the null check above.
                    connection.m = null
                    val continuation = connection.w
                    // Cancels the running animation job, if there is one.
                    continuation?.b(WindowInsetsAnimationCancelledException())
                }
                return Unit
            }
        }
    }

    /**
     * variant must be 0 or 1 here, since the inset branch casts these fields to unrelated types.
     */
    constructor(
        text: String,
        enabled: Boolean,
        modifier: androidx.compose.ui.Modifier,
        onClick: Function0<Unit>,
        changed: Int,
        defaultFlags: Int,
        variant: Int
    ) : super(2) {
        this.variant = variant
        this.primary = text
        this.flag = enabled
        this.secondary = modifier
        this.tertiary = onClick
        this.primaryInt = changed
        this.secondaryInt = defaultFlags
    }
}
