package config

/**
 * The build's settings that the place search reads: [FEATURES] are the geocoder layers the
 * search asks for, the ones the place parser turns into places (stops, addresses, areas).
 */
object BuildConfig {
    @JvmField
    val FEATURES: Array<String> = arrayOf("venue", "address", "locality")
}
