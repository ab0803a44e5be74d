package app.tasks

import androidx.lifecycle.MutableLiveData

// The live-data step ScrollRunnable takes, under the name its compiled form calls it by.

/** Hands [value] to the main thread, which sets it and tells the observers. */
internal fun <T> MutableLiveData<T>.m(value: T) = postValue(value)
