/*
 * A View click listener that runs the given no-argument action on each click and ignores the
 * clicked view.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View

class ClickInvoker(
    private val onClick: () -> Unit, private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> onClick.invoke()
            else -> onClick.invoke()
        }
    }
}
