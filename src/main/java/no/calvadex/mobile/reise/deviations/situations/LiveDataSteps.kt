package no.calvadex.mobile.reise.deviations.situations

import androidx.lifecycle.MutableLiveData

// The live-data step that SwitchingLambda's SMS-code steps take, under the name their compiled form calls it by.

/** Sets [value] at once and tells the observers; main thread only. */
internal fun <T> MutableLiveData<T>.j(value: T) = setValue(value)
