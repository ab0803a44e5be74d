package app.model.parcel

import android.os.Bundle

/**
 * A model that writes itself into a [Bundle]; each one reads the same keys back in a constructor
 * taking the bundle.
 */
interface Bundleable {
    fun toBundle(): Bundle

    /** The bundle, as it goes into an intent extra (the receiver reads it with getBundleExtra). */
    fun toExtra(): Bundle = toBundle()

    /** The same bundle, under the name the ticket machine's intent uses. */
    fun serialize(): Bundle = toBundle()
}
