package app.location.model

import android.os.Parcelable

/**
 * A stop or zone named in a ticket's valid area: the first, middle and last of them are shown.
 * Any of the app's ticket and pickup-code locations can stand here; they travel as Parcelables.
 */
interface StopName : Parcelable
