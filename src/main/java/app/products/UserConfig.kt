package app.products

/**
 * The app's configuration for the current user as the realtime screens read it: the owners of
 * the stops the app knows ([stopOwnerIds], null when none are known), whose closest-stop lookups
 * find the departures near the traveller (the first owner answers).
 */
class UserConfig(@JvmField val stopOwnerIds: List<Int>?) {
    companion object {
        /** The configuration before anything is known: no stop owners. */
        @JvmField
        val DEFAULT = UserConfig(null)
    }
}
