package favorites

import androidx.annotation.DrawableRes
import no.calvadex.mobile.R

/**
 * The icons of a realtime favourite row: the favourite toggle (checked, unchecked), the departure
 * time's realtime marker (expected time from realtime data, or only the aimed time), and the
 * situation-subscription toggle. [animatedIconRes] is the pulsing realtime marker (an
 * animation-list that the rows start), shown beside an entry whose departure has an expected time.
 */
enum class FavoriteIconState(@DrawableRes val iconRes: Int, @DrawableRes val animatedIconRes: Int) {
    FAVORITE_CHECKED(R.drawable.ic_rt_favorite_filled, R.drawable.ic_realtime_animated),
    FAVORITE_UNCHECKED(R.drawable.ic_rt_favorite, R.drawable.ic_realtime_animated),
    // The expected-time marker is itself the animation; the rows cast its background to
    // AnimationDrawable and start it.
    REALTIME_EXPECTED(R.drawable.ic_realtime_animated, R.drawable.ic_realtime_animated),
    REALTIME_AIMED(R.drawable.ic_realtime, R.drawable.ic_realtime_animated),
    SITUATION_SUBSCRIPTION_ON(R.drawable.ic_notifications_on, R.drawable.ic_realtime_animated),
    SITUATION_SUBSCRIPTION_OFF(R.drawable.ic_notifications_off, R.drawable.ic_realtime_animated),
}
