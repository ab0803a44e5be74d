package accessibility

import android.view.View

/** Gives this view [label] as the text screen readers announce for it. */
fun View.setAccessibilityLabel(label: CharSequence?) {
    contentDescription = label
}
