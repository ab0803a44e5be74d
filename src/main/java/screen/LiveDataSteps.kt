package screen

import androidx.lifecycle.MutableLiveData

// DataCallback delivers request results into the screens' live data with this step.

/** Hands [value] to the main thread, which sets it and tells the observers; safe from any thread. */
internal fun <T> MutableLiveData<T>.update(value: T) = postValue(value)
