package app.ticket2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A stop history entry: the stop, its row key ([uid], 0 for a new row) and a timestamp.
 */
@Parcelize
class StopRecord2(val stopId: String, val uid: Int, val timestamp: Long) : Parcelable
