package no.calvadex.mobile.activity.fragment

import androidx.annotation.StringRes
import no.calvadex.mobile.R

/** The realtime screen's tabs, in pager order, each with its title: favorites, then nearby stops. */
enum class TabType(@StringRes val stringRes: Int) {
    FAVORITES(R.string.list_realtime_favorites_title),
    NEARBY(R.string.list_realtime_nearby_title),
}
