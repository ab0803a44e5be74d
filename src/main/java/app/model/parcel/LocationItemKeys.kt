package app.model.parcel

/**
 * Bundle keys for a purchase's locations (its stops or zones).
 */
object LocationItemKeys {
    /** The parcelable list of the purchase's locations. */
    const val LOCATIONS = "locations"
}
