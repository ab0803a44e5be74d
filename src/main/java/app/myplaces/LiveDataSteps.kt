package app.myplaces

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

// The live-data steps the places adapter and its reorder callback take, under the names their
// compiled form calls them by.

/** Has [observer] hear this value while [owner] is at least started. */
internal fun <T> LiveData<T>.f(owner: LifecycleOwner, observer: Observer<in T>) = observe(owner, observer)

/** Hands [value] to the main thread, which sets it and tells the observers. */
internal fun <T> MutableLiveData<T>.m(value: T) = postValue(value)
