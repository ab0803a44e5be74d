/*
 * Area place that is written to and read from an Android Parcel by hand. writeToParcel stores id,
 * name, locality, county, position and the optional category list in that order, and CREATOR reads
 * them back in the same order. Icons and type are constants, so they are left out of the parcel.
 * Its popup menu is the parent's menu with the stop-departures entry hidden.
 */
package no.calvadex.mobile.reise.model.entur

import android.app.Activity
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View

import androidx.appcompat.widget.PopupMenu

import com.google.android.gms.maps.model.LatLng

import kotlinx.parcelize.IgnoredOnParcel

import no.calvadex.mobile.R
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.restful.TraceId

open class Area(
    override val id: String,
    override val name: String,
    override val locality: String,
    override val county: String,
    override val latLng: LatLng,
    val category: List<String>? = null,
) : Place(),
    Parcelable {

    @IgnoredOnParcel
    @Transient
    override val icon: Int = 2131231272

    @IgnoredOnParcel
    @Transient
    override val whiteIcon: Int = 2131231273

    @IgnoredOnParcel
    @Transient
    override val type: PlaceType = PlaceType.AREA

    override fun getTypeName(context: Context): String =
        "Area"

    /**
     * Builds the parent's menu first and then only changes the visibility of one item.
     */
    override fun getPopMenu(
        context: Context,
        view: View,
        traceId: TraceId,
    ): PopupMenu {
        val popMenu = super.getPopMenu(context, view, traceId)
        popMenu.menu.findItem(R.id.action_place_stop_departures).isVisible = false
        return popMenu
    }

    override fun describeContents(): Int = 0

    override fun onClick(
        activity: Activity,
        db: AppDatabase,
    ) {
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(locality)
        parcel.writeString(county)
        parcel.writeParcelable(latLng, flags)
        // A null category is written as a null list, which createStringArrayList reads back as
        // null, so null and empty stay distinct.
        parcel.writeStringList(category)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Area> =
            object : Parcelable.Creator<Area> {
                override fun createFromParcel(parcel: Parcel): Area {
                    // The arguments follow the write order, so any change to writeToParcel must be
                    // mirrored here or the fields shift.
                    return Area(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readParcelable<LatLng>(Area::class.java.classLoader)!!,
                        parcel.createStringArrayList(),
                    )
                }

                override fun newArray(size: Int): Array<Area?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
