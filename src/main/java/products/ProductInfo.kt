package products

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import no.calvadex.mobile.R

/**
 * The app as a product the traveller knows: its icon ([iconRes]) and name ([labelRes]), the ones
 * the launcher shows. The restore screens put it beside the ways to get the app's tickets back.
 */
class ProductInfo(
    @DrawableRes val iconRes: Int,
    @StringRes val labelRes: Int,
) {
    companion object {
        /** The product of this installation: the app's launcher icon and name. */
        @JvmStatic
        fun current(): ProductInfo? = ProductInfo(R.mipmap.ic_launcher, R.string.app_name)
    }
}
