/*
 * Runs once an update has finished. It publishes the given items, sorted with MultiKeyComparator,
 * to one of OptionsViewModel's two option live data, then hands the result to the callback.
 */
package viewmodels

import app.payment.MultiKeyComparator
import network.request.ViewModelButtonBase

class ListMappingCallback(
    val viewModel: OptionsViewModel,
    val items: List<*>,
    val callback: ViewModelButtonBase,
    kind: Int
) : Function1<Any?, Unit> {
    private val kind: Int

    init {
        this.kind = kind
    }

    /**
     * Kind 0 targets options with comparator key 26, and any other kind targets zoneOptions with
     * key 27. Data that is not Unit fails the cast before anything is posted.
     */
    override fun invoke(data: Any?) {
        when (this.kind) {
            0 -> {
                data as Unit
                // postValue only queues the update for the main thread, so callback.onData can run
                // before observers see the sorted list.
                viewModel.options.postValue(
                    items.sortedWith(
                    MultiKeyComparator(26)
                ))
                callback.onData(data)
            }

            else -> {
                data as Unit
                viewModel.zoneOptions.postValue(
                    items.sortedWith(
                    MultiKeyComparator(27)))
                callback.onData(data)
            }
        }
    }
}
