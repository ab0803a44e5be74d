package app.model.parcel

import android.widget.ViewFlipper
import no.calvadex.mobile.view.CountdownTextView
import util.threads.TimeSetAdapter

/**
 * One unit of the ticket countdown (days, hours, minutes or seconds): [ones] and [tens] show
 * [value], and every finished digit animation of the [flipper] moves it one step through
 * [advance]. Counting down, a step past zero wraps to [limit] and reports an underflow; counting
 * up, a step past [limit] wraps to zero and reports an overflow. Subclasses move the neighbouring
 * units in those callbacks; [wrapped] asks the text view to reset the unit once the next
 * animation begins.
 */
open class CountdownFlipper(
    @JvmField var value: Int,
    @JvmField val limit: Int,
    @JvmField val ones: CountdownTextView,
    @JvmField val tens: CountdownTextView,
    @JvmField val flipper: ViewFlipper,
    @JvmField val countsUp: Boolean,
    @JvmField val resetAdapter: TimeSetAdapter?
) {
    @JvmField
    var wrapped: Boolean = false

    init {
        showValue()
    }

    /** One step of the unit, with the wrap and its callback at either end. */
    fun advance() {
        if (countsUp) {
            if (value >= limit) {
                value = 0
                wrapped = true
                onOverflow()
            } else {
                value++
            }
        } else {
            if (value <= 0) {
                value = limit
                wrapped = true
                onUnderflow()
            } else {
                value--
            }
        }
        showValue()
    }

    private fun showValue() {
        ones.text = (value % 10).toString()
        tens.text = (value / 10).toString()
    }

    /** A counting-up unit passed [limit]. */
    open fun onOverflow() {}

    /** A counting-down unit passed zero. */
    open fun onUnderflow() {}

    /** The first animation after a wrap began. */
    open fun onReset() {}
}
