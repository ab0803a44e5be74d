/*
 * Copies a loaded LiveData's current value into OptionsViewModel and then passes that same
 * LiveData on to the callback. Kind 0 fills options, and any other kind fills zoneOptions.
 */
package viewmodels

import androidx.lifecycle.LiveData as M_2
import network.request.ExceptionRequest

class OptionsCallback(
    private val viewModel: OptionsViewModel,
    private val callback: ExceptionRequest,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(data: Any?) {
        when (this.kind) {
            0 -> {
                // A null result makes the !! below throw, so neither the view model nor the
                // callback is updated. setValue has to run on the main thread.
                val options = data as M_2<*>?
                this.viewModel.options.setValue(options!!.getValue())
                this.callback.onData(options as Any?)
            }

            else -> {
                val options = data as M_2<*>?
                this.viewModel.zoneOptions.setValue(options!!.getValue())
                this.callback.onData(options as Any?)
            }
        }
    }
}
