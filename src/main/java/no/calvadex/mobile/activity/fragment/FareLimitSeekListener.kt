/*
 * Ties a SeekBar to a fare limit. Dragging updates the shown amount and the fragment's pending
 * limit, and letting go commits it.
 */
package no.calvadex.mobile.activity.fragment

import android.widget.SeekBar
import app.model.parcel.FareLimit

class FareLimitSeekListener(
        val fragment: ChangeFareLimitPasswordFragment,
        val limit: FareLimit
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress counts steps above min: with min 100, step 50 and progress 3, the sum is 250.
        val sum = progress * limit.step + limit.min
        fragment.updateNokTxt(sum)
        fragment.paymentLimit = FareLimit(limit.min, limit.max, limit.step, sum)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        fragment.updatePaymentLimit()
    }

}
