package app.ticket.request

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.Bundleable
import app.model.parcel.ParcelCreator
import no.calvadex.mobile.restful.TraceId

class RestoreRequest(
    val traceId: TraceId,
    val restoreType: RestoreType
) : Bundleable, Parcelable {

    // interface Bundleable

    override fun toBundle() = Bundle().also {
        it.putString("t", traceId.value)
        // The restore type is stored as a Parcelable, so the concrete RestoreType subclass must have
        // its own CREATOR.
        it.putParcelable("Za.h", restoreType)
    }

    // interface Parcelable

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order must match CREATOR: the trace id first, then the parcelable restore type.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        traceId.writeToParcel(dest, flags)
        dest.writeParcelable(restoreType, flags)
    }

    // companion object

    companion object {
        @JvmField val CREATOR = ParcelCreator(RestoreRequest::class) {
            RestoreRequest(
                TraceId.readCreate(it)!!,
                it.readParcelableExt()
            )
        }
    }

}
