package app.ui4

import android.view.View
import app.travel.adapter2.ResultsAdapterDelegate

class ClickHandler(
    val host: ResultsAdapterDelegate,
    val index: Int,
) : (View) -> Unit, () -> Unit {
    /** The click without its view (which no index reads), as the error view's footer button runs it. */
    override fun invoke() {
        if (index == 0) host.host.invoke() else (host.dataSource as Function0<*>).invoke()
    }

    // Index 0 runs the delegate's direct callback, any other index its stored one.
    override fun invoke(view: View) {
        // For nonzero indexes, dataSource must be a Function0, or the cast throws
        // ClassCastException when clicked.
        when (index) {
            0 -> host.host.invoke()
            else -> (host.dataSource as Function0<*>).invoke()
        }
    }
}
