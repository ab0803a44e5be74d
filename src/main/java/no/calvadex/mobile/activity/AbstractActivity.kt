package no.calvadex.mobile.activity

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import views.ViewFinder

/**
 * Base of the screens whose fragments set the toolbar: the fragment of the shown tab gives the
 * title and whether the up arrow shows.
 */
abstract class AbstractActivity : AppCompatActivity() {

    /** Sets the action bar's title from [titleRes] and shows the up arrow when [showBackButton]. */
    fun setToolbarTitle(@StringRes titleRes: Int, showBackButton: Boolean) {
        ViewFinder.setUpActionBar(this, titleRes, showBackButton)
    }
}
