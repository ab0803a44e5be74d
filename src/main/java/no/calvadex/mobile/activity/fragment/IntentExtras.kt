package no.calvadex.mobile.activity.fragment

import android.os.Bundle
import app.model.parcel.Bundleable

/*
 * How the screens' intent factories put a model into an extra: as its bundle, which the opened
 * screen reads back with getBundleExtra and the model's bundle constructor.
 */

/** The model's bundle, for an intent extra. */
internal fun Bundleable.toExtra(): Bundle? = toBundle()

/** The same bundle, under the name the ticket machine's intent uses. */
internal fun Bundleable.serialize(): Bundle? = toBundle()
