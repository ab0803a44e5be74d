package no.calvadex.mobile.reise.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The row of transport-mode icons in the map's info bubble; the layouts inflate it by class name
 * and the bindings only check that it is there.
 */
class TransportIconsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
