package app.ticket2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A stop reference with its owner and a timestamp.
 */
@Parcelize
class StopRecord2(val stopId: String, val ownerId: Int, val timestamp: Long) : Parcelable
