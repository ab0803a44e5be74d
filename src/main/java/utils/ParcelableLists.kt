package utils

import android.os.Parcelable

/** This list's elements in a new ArrayList, the list type that intents and bundles carry. */
fun <T : Parcelable> List<T>.toParcelableList(): ArrayList<T> = ArrayList(this)
