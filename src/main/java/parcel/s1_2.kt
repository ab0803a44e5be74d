package parcel

import android.view.View
import androidx.appcompat.widget.TooltipCompat

/**
 * The tooltip handler of a view before API 26, under the compiled code's names: [b] is the view it
 * serves. Creating one hands [text] to appcompat's TooltipCompat, whose own handler shows it on a
 * long click or hover. [D] is the handler whose tooltip waits to show and [E] the one showing, as
 * far as this class is told (appcompat keeps its own pair private).
 */
class s1_2(@JvmField val b: View, text: CharSequence?) {

    init {
        TooltipCompat.setTooltipText(b, text)
    }

    /** Hides this handler's tooltip: the view's tooltip is cleared, which hides a showing one. */
    fun a() {
        TooltipCompat.setTooltipText(b, null)
        if (E === this) E = null
    }

    companion object {
        /** The handler whose tooltip waits to show. */
        @JvmField
        var D: s1_2? = null

        /** The handler whose tooltip is showing. */
        @JvmField
        var E: s1_2? = null

        /** Makes [handler] the one whose tooltip waits to show; null clears it. */
        @JvmStatic
        fun b(handler: s1_2?) {
            D = handler
        }
    }
}
