package no.calvadex.mobile.reise.main

import com.google.android.gms.location.LocationCallback

/**
 * The callback of the single location update the main screen asks for when it resumes. The
 * update is asked for so that the fused provider holds a fresh fix when the journey screens read
 * its last location; the result itself is not needed here, so the callback's default handling
 * is kept.
 */
class LocationUpdateCallback : LocationCallback()
