package app.ui.icons

import androidx.annotation.DrawableRes
import no.calvadex.mobile.R

/**
 * The leading icon of a location row in the place search lists: the current position or an entry
 * from the search history. LocationRow keeps the value as the icon view's tag, so a click handler
 * can tell which kind of row was tapped.
 */
enum class LocationIcon(@DrawableRes val iconResId: Int) {
    CURRENT_LOCATION_GRAY(R.drawable.ic_my_location),
    HISTORY_GRAY(R.drawable.ic_history_gray),
}
