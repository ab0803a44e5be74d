package app.model.parcel

import android.os.Bundle

/**
 * A model that writes itself into a [Bundle]; each one reads the same keys back in a constructor
 * taking the bundle.
 */
interface Bundleable {
    // Nullable: some models (SpecifiedDateTimesForPurchase) declare a nullable bundle.
    fun toBundle(): Bundle?
}
