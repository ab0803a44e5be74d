package actionbar

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows [titleRes] as the action bar title, with the up arrow when [showUp] is set. Does nothing
 * when the activity has no action bar.
 */
fun AppCompatActivity.setActionBarTitleRes(@StringRes titleRes: Int, showUp: Boolean) {
    supportActionBar?.apply {
        setTitle(titleRes)
        setDisplayHomeAsUpEnabled(showUp)
    }
}

/**
 * Shows [title] as the action bar title, with the up arrow when [showUp] is set. Does nothing when
 * the activity has no action bar.
 */
fun AppCompatActivity.setActionBarTitleText(title: CharSequence?, showUp: Boolean) {
    supportActionBar?.apply {
        setTitle(title)
        setDisplayHomeAsUpEnabled(showUp)
    }
}
