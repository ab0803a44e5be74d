package styling

import android.view.ViewGroup
import androidx.core.view.ViewCompat

/** Styling shared by section headers (a card's title row). */
object ViewGroupStyler {
    /** Marks [group] as a heading, so screen readers announce it and can jump between headers. */
    fun style(group: ViewGroup?) {
        // The caller passes findViewById's result unchecked; a layout without the header has none to mark.
        if (group == null) return
        ViewCompat.setAccessibilityHeading(group, true)
    }
}
