package app.routecard

import android.view.ViewGroup
import android.widget.FrameLayout
import app.animation.AnimationCallback
import no.calvadex.mobile.view.module.LocationRow

class LocationRowMoveListener(
    val routeCardRoot: FrameLayout,
    val locationRow: LocationRow,
    private val parent: ViewGroup,
    private val onFinish: () -> Unit,
) : AnimationCallback {

    /**
     * Every update call moves the row, so this expects a single call per animation; removing first
     * keeps the row from having two parents.
     */
    override fun onUpdate(f: Float) {
        // Move the row from the route card root back into its parent
        routeCardRoot.removeView(locationRow)
        parent.addView(locationRow)
        // The y offset from the animation is reset so the row sits at the top of its parent again.
        locationRow.y = 0f
        onFinish()
    }
}
