package toolbar

import androidx.appcompat.app.AppCompatActivity
import views.ViewFinder

// Action-bar titles for the screens that set their own.

/** Sets the action bar's title from a string resource and whether it shows the back arrow. */
fun AppCompatActivity.setToolbarTitle(titleRes: Int, showBackButton: Boolean) =
    ViewFinder.setUpActionBar(this, titleRes, showBackButton)

/** Sets [activity]'s action-bar title and whether it shows the back arrow. */
fun setToolbarTitle(activity: AppCompatActivity, title: CharSequence?, showBackButton: Boolean) =
    ViewFinder.setupActionBar(activity, title, showBackButton)
