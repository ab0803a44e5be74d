package E6

import android.app.Activity

/**
 * Shows [title] in the activity's action bar and sets whether the bar offers the back (home as up)
 * arrow; an activity without an action bar is left as it is.
 */
fun Activity.displayBackEnabled(title: String, enabled: Boolean) {
    val bar = actionBar ?: return
    bar.title = title
    bar.setDisplayHomeAsUpEnabled(enabled)
}
