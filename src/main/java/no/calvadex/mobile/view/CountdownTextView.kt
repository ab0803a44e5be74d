/*
 * Drives a countdown flipper from the text view's animation callbacks. Each finished animation
 * advances the flipper, and each starting animation first resets a wrapped flipper. The callback
 * must be a DelegatingAdapter targeting a CountdownFlipper.
 */
package no.calvadex.mobile.view

import android.content.Context
import android.util.AttributeSet
import app.bridge.DelegatingAdapter
import callbacks.CabLogger
import app.model.parcel.CountdownFlipper
import androidx.appcompat.widget.AppCompatTextView as AnimatingTextView

class CountdownTextView(context: Context, attrs: AttributeSet?) : AnimatingTextView(context, attrs) {

    var callback: CabLogger? = null

    override fun onAnimationEnd() {
        super.onAnimationEnd()
        (callback as DelegatingAdapter?)?.apply { (target as CountdownFlipper).advance() }
    }

    override fun onAnimationStart() {
        super.onAnimationStart()
        (callback as DelegatingAdapter?)?.apply {
            val flipper = target as CountdownFlipper
            if (flipper.wrapped) {
                flipper.onReset()
                // Clearing the flag limits the reset to one per wrap.
                flipper.wrapped = false
            }
        }
    }

}
