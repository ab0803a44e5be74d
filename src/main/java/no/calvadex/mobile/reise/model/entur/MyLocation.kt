/*
 * Represents a place of type MY_LOCATION. Every constructor argument has a default, so
 * JvmOverloads lets Java callers build one with no arguments. The icon, white icon and type are
 * fixed for the class and skipped when parcelling, so only the constructor properties travel in
 * the parcel.
 */
package no.calvadex.mobile.reise.model.entur

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.annotation.DrawableRes
import com.google.android.gms.maps.model.LatLng
import kotlin.jvm.Transient
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.reise.R

@SuppressLint("ParcelCreator")
@Parcelize
class MyLocation @JvmOverloads constructor(
    override val latLng: LatLng = LatLng(59.9141962, 10.7501909),
    override val id: String = "",
    override val name: String = "My location",
    override val locality: String = "",
    override val county: String = "",
) : Place() {
    @Transient
    @IgnoredOnParcel
    @DrawableRes
    override val icon = R.drawable.ic_my_location
    @Transient
    @IgnoredOnParcel
    @DrawableRes
    override val whiteIcon = R.drawable.ic_my_location_white
    @Transient
    @IgnoredOnParcel
    override val type = PlaceType.MY_LOCATION

    /**
     * Returns a fixed string that does not depend on the context's resources.
     */
    override fun getTypeName(context: Context) = "MyLocation"

    override fun onClick(activity: Activity, db: AppDatabase) {
        throw UnsupportedOperationException("Not implemented yet")
    }
}
