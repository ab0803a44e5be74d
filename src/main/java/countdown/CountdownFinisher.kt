/*
 * Ends a countdown: when the flipper underflows, it either finishes or posts a task to the
 * controller.
 */
package countdown

import util.threads.TimeSetAdapter
import android.widget.ViewFlipper
import app.model.parcel.CountdownFlipper
import no.calvadex.mobile.view.CountdownTextView
import app.purchase.TaskRunner
import app.ui5.ViewTicketActions

class CountdownFinisher(
    val controller: TicketCountdownView,
    onFinished: ViewTicketActions,
    maxValue: Int,
    ones: CountdownTextView,
    tens: CountdownTextView,
    flipper: ViewFlipper
) : CountdownFlipper(maxValue, 59, ones, tens, flipper, false, null as TimeSetAdapter?) {
    val onFinished: Function0<Unit> = onFinished

    override fun onUnderflow() {
        // readyToFinish is set true only by a CountdownFlipAnimator of type 4; until then, each
        // underflow posts a TaskRunner instead of finishing.
        if (this.controller.readyToFinish) {
            this.controller.binding.finishFlipper.stopFlipping()
            onFinished.invoke()
        } else {
            this.controller.post(TaskRunner(controller, 21))
        }
    }
}
