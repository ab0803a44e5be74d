package viewmodels

import androidx.lifecycle.LiveData

/**
 * The owner of a [ResultCallback] of kind 2: it keeps the last journey data that the callback
 * delivered.
 */
interface JourneyView {
    var lastData: LiveData<*>?
}
