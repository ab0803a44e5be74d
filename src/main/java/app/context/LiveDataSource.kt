package app.context

import androidx.lifecycle.LiveData

/**
 * The state of a switching live-data binding ([observeLiveData]): the live data that the target
 * follows at present, null before the first one and after a block gave none.
 */
class LiveDataSource {
    var owner: LiveData<*>? = null
}
