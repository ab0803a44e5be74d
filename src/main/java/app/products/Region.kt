package app.products

import no.calvadex.mobile.R

/**
 * A sales region of the app, known by its number ([code], also read as [regionId]). The launcher
 * and the start-up checks compare the fixed region's number with 102, the number that calls for
 * the first migration path.
 */
enum class Region(val code: Int) {
    // Troms' number is not in the tree; 19 is its county number. What matters to the callers is
    // only that it is not 102 (Troms runs the sapi migration, see LauncherFragment.isSapiApp).
    TROMS(19),

    // The region whose number is 102: the app's own product owner, whose products show their bare
    // name (see ProductTemplateDef.getName).
    RUTER(102);

    /**
     * The region's icon where the app has one: the app's own product owner (102) is shown with
     * the app's icon, as the restore screens show the app; the app carries no icon of the others.
     */
    val iconRes: Int?
        get() = if (this == RUTER) R.mipmap.ic_launcher else null

    /** The region's number, under the name the app helpers read. */
    val regionId: Int
        get() = code
}
