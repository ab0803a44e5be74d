/*
 * Click listener that passes the owner host's activity to one of three handlers, chosen by the
 * actionId fixed at construction: 0 and 1 go to ContextExtensions, and any other value goes to
 * DataStoreHolder.
 */
package app.ui3

import android.view.View
import app.bridge.DataStoreHolder
import app.context.ContextExtensions

internal class ToolbarActionListener(
    private val owner: ErrorPresenter,
    private val actionId: Int,
)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        when (actionId) {

            0 -> ContextExtensions.handleFirstAction(
                owner.host.activity,
            )

            1 -> ContextExtensions.handleSecondAction(
                owner.host.activity,
            )

            else -> DataStoreHolder.handleDefaultAction(
                owner.host.activity,
            )
        }
    }
}
