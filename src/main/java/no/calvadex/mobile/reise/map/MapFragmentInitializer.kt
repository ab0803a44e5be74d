/*
 * Sets the map's showBikeTip preference to false once it is read as true (its default), and builds
 * a MapPresenter from the fragment's mapApi and apolloClient.
 */
package no.calvadex.mobile.reise.map

/**
 * Throws if the fragment has no context.
 */
private val fragmentInitializer: (MapFragment) -> Unit = { f ->
    with(f.context!!) {
        getSharedPreferences("mapPreference", android.content.Context.MODE_PRIVATE).apply {
            if (getBoolean("showBikeTip", true)) {
                getSharedPreferences(
                    "mapPreference",
                    android.content.Context.MODE_PRIVATE
                ).edit()
                    .putBoolean("showBikeTip", false).apply()
            }
        }
    }
}

private val presenterFactory: MapFragment.() -> MapPresenter = {
    MapPresenter(mapApi, apolloClient)
}
