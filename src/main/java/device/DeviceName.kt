package device

import android.os.Build

/** The device's display name as the backup list shows it: maker and model. */
object DeviceName {
    /** For example "samsung SM-G991B". */
    @JvmStatic
    fun current(): CharSequence = StringBuilder().append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
}
