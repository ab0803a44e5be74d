/*
 * Wraps a CloudDevice backup as a parcelable RestoreType. The parcel holds only the device's own
 * fields, and the CREATOR reads them back through CloudDevice's Parcel constructor.
 */
package app.ticket.request

import android.os.Parcel
import app.cloud.CloudDevice
import app.model.parcel.ParcelCreator

class BackupRestoreType(
    val backup: CloudDevice
): RestoreType() {

    // interface Parcelable

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        backup.writeToParcel(dest, flags)
    }

    // companion object

    companion object {
        @Suppress("unused")
        @JvmField val CREATOR = ParcelCreator(BackupRestoreType::class) {
            BackupRestoreType(
                CloudDevice(it)
            )
        }
    }
}
