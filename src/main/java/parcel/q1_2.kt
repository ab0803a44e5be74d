package parcel

import android.view.View
import androidx.annotation.RequiresApi

/** The tooltip setter of API 26 and later, as the compiled code calls it ([a]). */
@RequiresApi(26)
object q1_2 {
    /** `view.setTooltipText(text)`. */
    @JvmStatic
    fun a(view: View, text: CharSequence?) {
        view.tooltipText = text
    }
}
