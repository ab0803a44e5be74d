/*
 * Carries an app id and its Authentication as a parcelable RestoreType. The CREATOR reads the
 * fields in the order writeToParcel writes them, with the app id first.
 */
package app.ticket.request

import android.os.Parcel
import app.model.parcel.Authentication
import app.model.parcel.ParcelCreator

class AppAuthRestoreType(
    val appId: String,
    val authentication: Authentication
): RestoreType() {

    // interface Parcelable

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appId)
        authentication.writeToParcel(dest, flags)
    }

    // companion object

    companion object {
        @JvmField val CREATOR = ParcelCreator(AppAuthRestoreType::class) {
            val appId = it.readString()
            // Reading throws NullPointerException if create returns null or if the parcel holds a
            // null app id.
            val authentication = Authentication.create(it)!!
            AppAuthRestoreType(appId!!, authentication)
        }
    }
}
