package no.calvadex.mobile.reise.deviations.situations

import androidx.lifecycle.MutableLiveData

// The live-data step SituationsFragment takes, under the name its compiled form calls it by.

/** Sets [value] at once and tells the observers; main thread only. */
internal fun <T> MutableLiveData<T>.j(value: T) = setValue(value)
