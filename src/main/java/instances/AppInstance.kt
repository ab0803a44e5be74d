package instances

import androidx.annotation.DrawableRes
import products.ProductInfo

/**
 * An installation of the app that tickets can be restored into, shown with its [icon]: the
 * restore from a previous app continues in this installation.
 */
class AppInstance(@DrawableRes val icon: Int) {
    companion object {
        /**
         * The instance a restore from the previous app goes to: this installation, with the icon of
         * its product ([ProductInfo.current]); null when no product is known.
         */
        @JvmStatic
        fun fetchAvailableNextInstance(): AppInstance? = ProductInfo.current()?.let { AppInstance(it.iconRes) }
    }
}
