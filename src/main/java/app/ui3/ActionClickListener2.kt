/*
 * Error card button click: type 0 opens the internet settings, and any other type opens the app's
 * own store page, from the owner fragment's activity.
 */
package app.ui3

import android.view.View
import app.context.openInternetSettings
import app.context.openOwnPlayStore

class ActionClickListener2(
    private val owner: FragmentErrorStateHandler,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            0 -> owner.fragment.activity!!.openInternetSettings()
            else -> owner.fragment.activity!!.openOwnPlayStore()
        }
    }
}
