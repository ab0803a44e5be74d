package app.dialog

import android.widget.CompoundButton
import com.google.android.material.chip.Chip

// Chip keeps the listener its user set private and calls it from the listener it sets on itself;
// the listener that plays that part from outside the class reaches it by reflection.

/** The checked-change listener the chip's user set, or null when none is set. */
val Chip.w: CompoundButton.OnCheckedChangeListener?
    get() = Chip::class.java.getDeclaredField("onCheckedChangeListener").apply { isAccessible = true }.get(this) as CompoundButton.OnCheckedChangeListener?
