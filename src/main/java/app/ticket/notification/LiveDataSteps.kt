package app.ticket.notification

import androidx.lifecycle.MutableLiveData

// The live-data step the info-page callbacks use: a value posted from any thread.
internal fun <T> MutableLiveData<T>.m(value: T?) = postValue(value)
