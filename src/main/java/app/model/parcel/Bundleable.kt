package app.model.parcel

import android.os.Bundle

/**
 * A model that writes itself into a [Bundle]; each one reads the same keys back in a constructor
 * taking the bundle.
 */
interface Bundleable {
    // Some models name the write saveState; each implements one of the two names and the other
    // answers through it.
    fun toBundle(): Bundle = saveState()

    fun saveState(): Bundle = toBundle()
}
