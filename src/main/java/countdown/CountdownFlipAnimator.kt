/*
 * Reacts to a flipper's overflow, underflow and reset events according to animationType, toggling
 * animators and hiding sections on the shared controller. The underflow types form a chain through
 * controller flags. Type 2 hides the first section, and type 3 hides the second only once the
 * first is hidden. Type 4 sets readyToFinish only once the second is hidden, which
 * CountdownFinisher then checks. The constructors differ in the values they pass to
 * CountdownFlipper, and the second also fixes animationType to 3.
 */
package countdown

import util.threads.TimeSetAdapter
import android.view.View
import android.widget.ViewFlipper
import app.model.parcel.CountdownFlipper
import no.calvadex.mobile.view.CountdownTextView

class CountdownFlipAnimator : CountdownFlipper {
    val controller: TicketCountdownView
    val animationType: Int

    constructor(
        controller: TicketCountdownView,
        maxValue: Int,
        ones: CountdownTextView,
        tens: CountdownTextView,
        flipper: ViewFlipper,
        animationType: Int
    ) : super(
        maxValue,
        if (animationType == 4) 59 else 365,
        ones,
        tens,
        flipper, false, null as TimeSetAdapter?
    ) {
        this.controller = controller
        this.animationType = animationType
    }


    /**
     * Only this constructor passes a reset adapter on to the superclass.
     */
    constructor(
        resetAdapter: TimeSetAdapter?,
        controller: TicketCountdownView,
        maxValue: Int,
        ones: CountdownTextView,
        tens: CountdownTextView,
        flipper: ViewFlipper
    ) : super(maxValue, 24, ones, tens, flipper, false, resetAdapter) {
        this.controller = controller
        this.animationType = 3
    }

    /**
     * Differs from the first constructor by the order of maxValue and controller, which keeps the
     * two signatures apart, and passes true where the others pass false.
     */
    constructor(
        maxValue: Int,
        controller: TicketCountdownView,
        ones: CountdownTextView,
        tens: CountdownTextView,
        flipper: ViewFlipper,
        animationType: Int
    ) : super(maxValue, 59, ones, tens, flipper, true, null as TimeSetAdapter?) {
        this.controller = controller
        this.animationType = animationType
    }

    override fun onOverflow() {
        when (this.animationType) {
            1 -> {
                val viewFlipper = this.controller.binding.overflowAnimator
                // Toggles between children 0 and 1, and any other displayed child, such as 2, goes
                // to 0; onReset uses the same toggle.
                viewFlipper.displayedChild = if ((viewFlipper.displayedChild == 0)) 1 else 0
            }
        }
    }

    override fun onUnderflow() {
        when (this.animationType) {
            2 -> {
                this.controller.binding.firstSection.visibility = View.GONE
                this.controller.firstSectionHidden = true
            }
            3 -> if (this.controller.firstSectionHidden) {
                this.controller.binding.secondSection.visibility = View.GONE
                this.controller.secondSectionHidden = true
            }
            4 -> if (this.controller.secondSectionHidden) {
                this.controller.readyToFinish = true
            }
        }
    }

    override fun onReset() {
        when (this.animationType) {
            0 -> {
                val viewFlipper = this.controller.binding.resetAnimator
                viewFlipper.displayedChild = if ((viewFlipper.displayedChild == 0)) 1 else 0
            }
            3 -> {
                val viewFlipper = this.controller.binding.secondSectionAnimator
                viewFlipper.displayedChild = if ((viewFlipper.displayedChild == 0)) 1 else 0
            }
            4 -> {
                val viewFlipper = this.controller.binding.resetAnimator
                viewFlipper.displayedChild = if ((viewFlipper.displayedChild == 0)) 1 else 0
            }
        }
    }
}
